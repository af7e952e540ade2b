/*
 * Defines the contract that each payment channel's SDK adapter implements, registered as an
 * ARouter IProvider. Callers can initialise the SDK, pay an order, pay with a client secret, check
 * a sub-order's status or bind a card. Payment results come back through AtomePaymentResult
 * callbacks, while card binding returns its result from a suspend function.
 */
package com.briretia.thirdparty.module

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.template.IProvider
import com.briretia.base.BaseFragment
import com.briretia.thirdparty.PaymentAppHolder
import com.briretia.thirdparty.data.AtomePaymentResult
import com.briretia.thirdparty.data.CardData
import com.briretia.thirdparty.data.OrderData
import com.briretia.thirdparty.data.ThirdWebConfig
import com.briretia.thirdparty.data.ThirdWebReqData

interface PaymentSDKWrapper : IProvider {
    fun initSdk(
        application: Context,
        lifecycleOwner: LifecycleOwner
    )

    fun payOrder(
        lifecycleOwner: LifecycleOwner,
        order: OrderData,
        paymentCallback: ((AtomePaymentResult) -> Unit)?
    )

    fun checkPaymentStatus(
        lifecycleOwner: LifecycleOwner,
        subOrderId: String?
    )

    fun payWithClientSecret(
        lifecycleOwner: LifecycleOwner,
        clientSecret: String?,
        cardData: OrderData,
        paymentCallback: ((AtomePaymentResult) -> Unit)?
    )

    /**
     * Must be called from a coroutine, and the result it returns may be null.
     */
    suspend fun bindBankCard(
        cardData: CardData?
    ): AtomePaymentResult?

    /** Opens the SDK's web page; an SDK without one (Stripe) does nothing. */
    fun launchThirdWeb(
        fragment: LifecycleOwner,
        reqData: ThirdWebReqData,
        config: ThirdWebConfig?,
        callback: (AtomePaymentResult) -> Unit
    ) {
    }

    val channelCode: String
    /**
     * Empty default, so an implementation only overrides the initSdk variant it needs.
     */
    fun initSdk(application: Context) {
    }

    /**
     * The default getter reads from PaymentAppHolder on every access instead of storing the value.
     */
    val application: Application
        get() = PaymentAppHolder.getApplication()

    /**
     * Defaults to null, and an implementation may override it to supply a fragment.
     */
    val baseConfig: BaseFragment?
        get() = null
}
