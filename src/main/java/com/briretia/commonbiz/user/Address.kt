package com.briretia.commonbiz.user

import java.io.Serializable

/**
 * The user's delivery address, as saved through AddressReq; web pages autofill it from
 * [convertToMap].
 */
data class Address(
    val givenName: String? = null,
    val familyName: String? = null,
    val tel: String? = null,
    val email: String? = null,
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val addressLevel1: String? = null,
    val addressLevel2: String? = null,
    val country: String? = null,
    val postalCode: String? = null
) : Serializable {

    /** The fields that are set, under their own names. */
    fun convertToMap(): Map<String, String> = listOfNotNull(
        givenName?.let { "givenName" to it },
        familyName?.let { "familyName" to it },
        tel?.let { "tel" to it },
        email?.let { "email" to it },
        addressLine1?.let { "addressLine1" to it },
        addressLine2?.let { "addressLine2" to it },
        addressLevel1?.let { "addressLevel1" to it },
        addressLevel2?.let { "addressLevel2" to it },
        country?.let { "country" to it },
        postalCode?.let { "postalCode" to it }
    ).toMap()
}
