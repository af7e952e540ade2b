package com.briretia.paylater.moudle.merchant.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Tells the merchant screens of a change one of them made (e.g. a merchant followed or unfollowed). */
class MerchantData private constructor() {

    private val changes = MutableLiveData<Map<String, Any?>>()

    /** The last change, e.g. MERCHANT_ID and MERCHANT_FOLLOW_ACTION. */
    val lastChange: LiveData<Map<String, Any?>> get() = changes

    fun track(change: Map<String, Any?>) {
        changes.postValue(change)
    }

    companion object {
        val instance = MerchantData()
    }
}
