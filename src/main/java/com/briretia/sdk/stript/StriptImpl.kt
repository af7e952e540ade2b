/*
 * Drives Stripe payments for one channel. init sets the global PaymentConfiguration, and initSdk
 * builds a PaymentLauncher per activity or fragment from it. payWithClientSecret and payOrder look
 * that launcher up on the owner's lifecycle scope to handle the next action of a payment or setup
 * intent. Stripe answers through onPaymentResult, which maps the outcome to a PaymentStatus and
 * posts it to the callback stored by the latest launch. bindBankCard separately creates a card
 * payment method and suspends until Stripe replies.
 */
package com.briretia.sdk.stript

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.thirdparty.PaymentAppHolder
import com.briretia.thirdparty.PaymentSdkRegistry
import com.briretia.thirdparty.data.AtomePaymentResult
import com.briretia.thirdparty.data.CardData
import com.briretia.thirdparty.data.OrderData
import com.briretia.thirdparty.module.PaymentSDKWrapper
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult
import payment.PaymentStatus
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

@Route(path = "/Sdk_Stripe/payment-sdk/stript")
class StriptImpl : PaymentSDKWrapper, PaymentLauncher.PaymentResultCallback {

    companion object {
        /**
         * Shared by all instances; posting here runs delayed results on the main thread whatever
         * thread onPaymentResult is called on.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Single slot: each successful launch overwrites it, so only the latest caller receives
     * results.
     */
    private var resultCallback: ((AtomePaymentResult) -> Unit)? = null

    /**
     * An entry stays until checkPaymentStatus removes it; owners that are neither activities nor
     * fragments map to null.
     */
    private val launchers = mutableMapOf<LifecycleOwner, PaymentLauncher?>()

    override val channelCode: String
        get() = PaymentSdkRegistry.pathOf("/Sdk_Stripe/payment-sdk/stript")

    override fun init(context: Context?) {
        // The holder's key is used when present, otherwise an empty string is stored.
        PaymentConfiguration.init(
            application, PaymentAppHolder.holder()?.key() ?: ""
        )
    }

    override fun initSdk(context: Context, lifecycleOwner: LifecycleOwner) {
        val applicationContext = context.applicationContext
        // Reads the publishable key and account id that init stored.
        val config = PaymentConfiguration.getInstance(applicationContext)

        // Passing this makes every launcher report to onPaymentResult; a null entry is later
        // reported by checkLifecycleLauncher as an error.
        launchers[lifecycleOwner] = when (lifecycleOwner) {
            is ComponentActivity -> PaymentLauncher.create(
                lifecycleOwner,
                config.publishableKey,
                config.stripeAccountId,
                this,
            )

            is Fragment -> PaymentLauncher.create(
                lifecycleOwner, config.publishableKey, config.stripeAccountId,
                this,
            )

            else -> null
        }
    }

    /**
     * handle the next action of the payment intent with the order's client secret
     */
    override fun payWithClientSecret(
        lifecycleOwner: LifecycleOwner,
        clientSecret: String?,
        orderData: OrderData,
        callback: ((AtomePaymentResult) -> Unit)?
    ) {
        checkLifecycleLauncher(lifecycleOwner, callback) { launcher ->
            launcher.handleNextActionForPaymentIntent(orderData.clientSecret ?: "")
        }
    }

    /**
     * handle the next action of the setup intent with the order's client secret
     */
    override fun payOrder(
        lifecycleOwner: LifecycleOwner,
        orderData: OrderData,
        callback: ((AtomePaymentResult) -> Unit)?
    ) {
        checkLifecycleLauncher(lifecycleOwner, callback) { launcher ->
            launcher.handleNextActionForSetupIntent(orderData.clientSecret ?: "")
        }
    }

    override fun onPaymentResult(paymentResult: PaymentResult) {
        // Completed, Canceled and Failed map to their statuses, Failed carrying the throwable and
        // its message; any other result becomes Unknown.
        val status = when (paymentResult) {
            is PaymentResult.Completed -> PaymentStatus.Status.Completed()
            is PaymentResult.Canceled -> PaymentStatus.Status.Cancelled()
            is PaymentResult.Failed -> PaymentStatus.Status.Error(
                paymentResult.throwable,
                message = paymentResult.throwable.message
            )
            else -> PaymentStatus.Status.Unknown()
        }
        val atomePaymentResult =
            AtomePaymentResult(channelCode, status)
        /**
         * deliver the result after a 500ms delay
         */
        mainHandler.postDelayed({
            // resultCallback is read when the post runs, not when the result arrives, so a launch
            // within those 500 ms sends this result to the newer caller.
            resultCallback?.invoke(atomePaymentResult)
        }, 500)
    }

    override fun checkPaymentStatus(lifecycleOwner: LifecycleOwner, clientSecret: String?) {
        // After removal, launches for this owner report an error until initSdk runs again.
        launchers.remove(lifecycleOwner)
    }

    /**
     * three party payment sdk bind card with payment method create
     */
    override suspend fun bindBankCard(data: CardData?) = suspendCancellableCoroutine { cont ->
        val stripe = Stripe(
            application,
            PaymentConfiguration.getInstance(application).publishableKey
        )
        // A null card resumes at once with an Error wrapping IllegalArgumentException, without
        // calling Stripe.
        if (data != null) {
            stripe.createPaymentMethod(
                buildCardParams(data), callback = object : ApiResultCallback<PaymentMethod> {
                    // Success carries the new payment method's id for the caller to use.
                    override fun onSuccess(result: PaymentMethod) {
                        cont.resume(
                            AtomePaymentResult(
                                channelCode, PaymentStatus.Status.Success(result.id)
                            )
                        )
                    }

                    // Errors resume normally rather than throwing, so the caller always gets a
                    // result object.
                    override fun onError(e: Exception) {
                        cont.resume(
                            AtomePaymentResult(
                                channelCode,
                                PaymentStatus.Status.Error(e, message = e.message)
                            )
                        )
                    }
                })
        } else {
            cont.resume(
                AtomePaymentResult(
                    channelCode, PaymentStatus.Status.Error(IllegalArgumentException())
                )
            )
        }
    }

    private fun buildCardParams(cardData: CardData): PaymentMethodCreateParams {
        // Expiry month and year go through toInt, so non-numeric text throws NumberFormatException
        // before Stripe is called, while null passes through as null.
        return PaymentMethodCreateParams.create(
            card = PaymentMethodCreateParams.Card.Builder()
                .setNumber(cardData.cardNumber)
                .setCvc(cardData.cardCvv)
                .setExpiryMonth(cardData.cardExpMonth?.toInt())
                .setExpiryYear(cardData.cardExpYear?.toInt())
                .build(),
            billingDetails = PaymentMethod.BillingDetails().toBuilder()
                .setName(cardData.nameOnCard)
                .build()
        )
    }

    private fun checkLifecycleLauncher(
        lifecycleOwner: LifecycleOwner,
        callback: ((AtomePaymentResult) -> Unit)?,
        action: (PaymentLauncher) -> Unit
    ) {
        // Runs on the owner's lifecycle scope, so nothing starts once the owner is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            val launcher = launchers[lifecycleOwner]
            // A missing launcher is reported as an Error wrapping NullPointerException; with a
            // null callback nothing is reported and resultCallback keeps its old value.
            if (launcher == null) {
                callback?.invoke(
                    AtomePaymentResult(
                        channelCode,
                        PaymentStatus.Status.Error(NullPointerException())
                    )
                )
            } else {
                action.invoke(launcher)
                // Set after the intent action starts; the delayed post in onPaymentResult reads it
                // later.
                this@StriptImpl.resultCallback = callback
            }
        }
    }
}
