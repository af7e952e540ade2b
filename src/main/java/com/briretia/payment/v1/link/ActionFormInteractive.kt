/*
 * Routes server-issued ActionForm steps to a channel-specific payment SDK and reports each outcome
 * through a success callback or an error callback. attach must run first: it stores the lifecycle
 * owner and takes a PaymentSDKWrapper from PaymentSdkRegistry, which the handlers later use for
 * card binding, 3DS and web redirects. doAction checks the per-instance cache first. On a miss it
 * routes by paymentChannel to a handler that checks operateType and actionType, then either calls
 * the SDK or reports an unavailable-method error. Error paths go through notifyError, which wraps
 * the throwable in an Error status tagged with the current channel code.
 */
package com.briretia.payment.v1.link

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.briretia.commonbiz.network.ActionForm
import com.briretia.commonbiz.network.AdditionalInfo
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.utils.FeatureFlags
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.moudle.debug.DebugMockConfig
import com.briretia.payment.v1.R
import com.briretia.thirdparty.PaymentChannel
import com.briretia.thirdparty.PaymentSdkRegistry
import com.briretia.thirdparty.data.AtomePaymentResult
import com.briretia.thirdparty.data.CardData
import com.briretia.thirdparty.data.OrderData
import com.briretia.thirdparty.data.ThirdWebConfig
import com.briretia.thirdparty.data.ThirdWebReqData
import com.briretia.thirdparty.module.PaymentSDKWrapper
import payment.PaymentStatus
import kotlinx.coroutines.delay

/**
 * Subclasses must supply getCardData, which the STRIPE and CCPP binding paths read before asking
 * the SDK to bind a card. getThirdWebConfig returns null unless overridden, and the redirect flows
 * pass its result to launchThirdWeb.
 */
abstract class ActionFormInteractive {

    /**
     * Set by attach and read with !! by the STRIPE 3DS, CCPP redirect and EDDA redirect paths, so
     * those paths expect attach to have run.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Keyed by ActionForm.id, so a later cacheActionForm with the same id replaces the earlier
     * entry. A hit in doAction bypasses the SDK entirely.
     */
    private val actionFormCache = mutableMapOf<String, ActionForm>()

    /**
     * Null until attach finds a wrapper, and null again after release. Most SDK calls use ?., so a
     * null wrapper just skips the call. The CCPP binding path uses !!, so there the null wrapper
     * becomes a reported error.
     */
    private var paymentSDKWrapper: PaymentSDKWrapper? = null

    /**
     * Delay in milliseconds that doAction waits before handing back a cached form.
     */
    private val timeoutMillis = 2000

    /**
     * Null before attach succeeds and after release.
     */
    val paymentSDKName: String?
        get() {
            return paymentSDKWrapper?.channelCode
        }

    fun cacheActionForm(actionForm: ActionForm) {
        actionFormCache[actionForm.id] = actionForm
    }

    // 清除全部 ActionForm 缓存
    fun clearActionForms() {
        actionFormCache.clear()
    }

    /**
     * Returns false when the registry has no wrapper for the channel. In that case the owner is
     * still replaced, but any earlier wrapper stays in place.
     */
    fun attach(context: Context, lifecycleOwner: LifecycleOwner, paymentMethodChannel: String): Boolean {
        this.lifecycleOwner = lifecycleOwner
        return initPaymentSDK(context, lifecycleOwner, paymentMethodChannel)
    }

    abstract fun getCardData(channelCode: String?): CardData?
    open fun getThirdWebConfig(channel: String): ThirdWebConfig? = null

    // 初始化 PaymentSDK
    private fun initPaymentSDK(
        context: Context,
        owner: LifecycleOwner,
        paymentMethodChannel: String
    ): Boolean {
        val wrapper = PaymentSdkRegistry.getPaymentWrapper(paymentMethodChannel) ?: return false
        // The wrapper is stored only after initSdk returns, so an exception thrown there leaves
        // the previous wrapper in place.
        wrapper.initSdk(context, owner)
        paymentSDKWrapper = wrapper
        return true
    }

    // 清理 释放 PaymentSDK
    fun release(lifecycleOwner: LifecycleOwner, paymentMethodChannel: String?) {
        clearActionForms()
        // checkPaymentStatus has to run before the wrapper is cleared, because afterwards there is
        // nothing to call it on. Errors reported after release carry a null channel code.
        paymentSDKWrapper?.checkPaymentStatus(lifecycleOwner, paymentMethodChannel)
        paymentSDKWrapper = null
    }

    // 执行 处理 ActionForm
    suspend fun doAction(
        form: ActionForm,
        callback: (ActionForm) -> Unit,
        errCallback: ((AtomePaymentResult) -> Unit)?
    ) {
        // A cached form with the same id skips channel dispatch. After the delay, the cached copy
        // goes to callback rather than the form passed in.
        val cacheForm = actionFormCache[form.id]
        if (cacheForm == null) {
            // Channels are compared by their enum names as strings. An unknown or null
            // paymentChannel reports the unavailable-method error.
            when (form.paymentChannel) {
                PaymentChannel.STRIPE.name -> handleStripeActionForm(form, callback, errCallback)
                PaymentChannel.EDDA.name -> handleEddaActionform(form, callback, errCallback)
                PaymentChannel.CCPP.name -> handleCCPPActionForm(form, callback, errCallback)
                PaymentChannel.PC.name -> handleDoNothingActionForm(form, callback, errCallback)
                else -> notifyError(
                    UnsupportedOperationException(
                        ResourceUtils.getString(R.string.general_the_payment_method_not_available)
                    ),
                    errCallback
                )
            }
        } else {
            // 缓存中已有该 ActionForm 时，延迟后直接回调缓存的 ActionForm
            delay(timeoutMillis.toLong())
            return callback(cacheForm)
        }
    }

    // StripeActionForm 相关
    private suspend fun handleStripeActionForm(
        actionForm: ActionForm,
        callback: (ActionForm) -> Unit,
        errCallback: ((AtomePaymentResult) -> Unit)?
    ) {
        // Only the PAYMENT_METHOD branch yields a result, because every other branch returns on
        // its own. The code after the when therefore handles card binding alone.
        val result = when (actionForm.operateType) {
            // 绑卡信息，SDK 返回 paymentMethodId
            "PAYMENT_METHOD" -> {
                if (actionForm.actionType == "SDK" && actionForm.sdkInfo?.sdkType == PaymentChannel.STRIPE.name) {
                    // A null wrapper makes result null, which later falls through to the
                    // IllegalStateException report.
                    paymentSDKWrapper?.run {
                        val cardData = getCardData(channelCode)
                        bindBankCard(cardData)
                    }
                } else {
                    return notifyError(
                        UnsupportedOperationException(
                            ResourceUtils.getString(R.string.general_the_payment_method_not_available)
                        ),
                        errCallback
                    )
                }
            }
            // 验证3DS
            "THREE_DS" -> {
                if (actionForm.actionType == "SDK" && actionForm.sdkInfo?.sdkType == PaymentChannel.STRIPE.name) {
                    // Both values come from exchangeData. A blank clientSecret stops the flow
                    // before any SDK call, while a missing paymentMethodId is passed on as null.
                    val orderData = OrderData(clientSecret = actionForm.exchangeData?.get("clientSecret"), paymentMethodId = actionForm.exchangeData?.get("paymentMethodId"))
                    if (orderData.clientSecret.isNullOrBlank()) {
                        return notifyError(IllegalArgumentException("ClientSecret must not be null."), errCallback)
                    }

                    // Only a Completed status counts as success. Any other status, including a
                    // cancel, goes to errCallback with the SDK's own result.
                    val sdkCallback: (AtomePaymentResult) -> Unit = {
                        if (it.status is PaymentStatus.Status.Completed) {
                            callback(actionForm)
                        } else {
                            errCallback?.invoke(it)
                        }
                    }

                    // Both SDK calls share sdkCallback, so the outcome arrives asynchronously and
                    // the function returns right after starting the call.
                    if (actionForm.scenario == "Payment") {
                        paymentSDKWrapper?.payWithClientSecret(
                            lifecycleOwner!!,
                            null,
                            orderData,
                            sdkCallback
                        )
                    } else {
                        paymentSDKWrapper?.payOrder(
                            lifecycleOwner!!,
                            orderData,
                            sdkCallback
                        )
                    }
                    return
                }
                return notifyError(
                    UnsupportedOperationException(
                        ResourceUtils.getString(R.string.general_the_payment_method_not_available)
                    ),
                    errCallback
                )
            }
            else -> {
                return notifyError(UnsupportedOperationException(), errCallback)
            }
        }

        // The SDK reports the new payment method id as a String in status.data. Any other type, or
        // a null result, becomes an empty string.
        val paymentMethodId = (result?.status?.data as? String).orEmpty()
        if (actionForm.additionalInfo == null) {
            actionForm.additionalInfo = AdditionalInfo(additionalData = mutableMapOf())
        }
        if (actionForm.additionalInfo?.additionalData == null) {
            actionForm.additionalInfo?.additionalData = mutableMapOf()
        }
        // The existing map is copied, extended and assigned back. The entry is therefore written
        // even when binding failed, holding an empty id in that case.
        val additionalData = actionForm.additionalInfo?.additionalData?.toMutableMap()
        additionalData?.put("paymentMethodId", paymentMethodId)
        actionForm.additionalInfo?.additionalData = additionalData

        // For example, data "pm_1" leads to callback. Null data with an Error status hands the SDK
        // result to errCallback. A null result or any other status reports an
        // IllegalStateException.
        if (paymentMethodId.isNotEmpty()) {
            callback(actionForm)
        } else if (result != null && result.status is PaymentStatus.Status.Error) {
            errCallback?.invoke(result)
        } else {
            notifyError(IllegalStateException(), errCallback)
        }
    }

    // CCPPActionForm 相关
    private suspend fun handleCCPPActionForm(
        actionForm: ActionForm,
        callback: (ActionForm) -> Unit,
        errCallback: ((AtomePaymentResult) -> Unit)?
    ) {
        // Anything thrown inside is reported once through notifyError. That covers the explicit
        // UnsupportedOperationException at the end, a null wrapper hit by !!, and an exception
        // thrown by callback itself.
        runCatching {
            if (actionForm.operateType == "PAYMENT_METHOD") {
                // 绑卡信息，SDK 返回 paymentMethodId
                if (actionForm.actionType == "SDK" && actionForm.sdkInfo?.sdkType == "CCPP") {
                    val cardData = getCardData(paymentSDKWrapper?.channelCode)
                    val paymentSDKResult = paymentSDKWrapper!!.bindBankCard(cardData)
                    val additionalInfo = actionForm.requiredAdditionalData()
                    val paymentMethodId = paymentSDKResult?.status?.data as? String
                    // The map returned by requiredAdditionalData receives the id (empty when the
                    // SDK gave none), expiry month, normalised year and cardholder name, all as
                    // strings.
                    additionalInfo["paymentMethodId"] = "${paymentMethodId.orEmpty()}"
                    additionalInfo["expMonth"] = "${cardData?.cardExpMonth}"
                    runCatching {
                        // The year is cut to its last two digits and prefixed with 20: "2027" and
                        // "27" both give "2027", "7" gives "2007", and non-digit text gives
                        // "2000". An empty string passes isDigitsOnly and makes parseInt throw.
                        // The inner runCatching then leaves expYear unset without failing the
                        // binding.
                        val year = if (cardData?.cardExpYear != null) {
                            if (cardData.cardExpYear?.let { TextUtils.isDigitsOnly(it) } == true) Integer.parseInt(cardData.cardExpYear!!) else 0
                        } else {
                            0
                        }
                        additionalInfo["expYear"] = "20%02d".format(year % 100)
                    }
                    additionalInfo["paymentHoldName"] = "${cardData?.nameOnCard.orEmpty()}"
                    callback(actionForm)
                    // Returning here skips the throw below. A PAYMENT_METHOD form that fails the
                    // SDK/CCPP check falls through to that throw.
                    return
                }
            } else if (actionForm.operateType == "THREE_DS" && actionForm.actionType == "REDIRECT") {
                // 验证3DS
                val redirectUrl = actionForm.redirectInfo?.redirectUrl.orEmpty()
                if (redirectUrl.isNotEmpty()) {
                    // The 3DS page is tied to the order id from BridgeManager, whereas the EDDA
                    // flow passes the payment method id.
                    paymentSDKWrapper?.launchThirdWeb(
                        lifecycleOwner!!,
                        ThirdWebReqData(BridgeManager.instance.getOrderData().orderId, redirectUrl),
                        getThirdWebConfig("CCPP")
                    ) {
                        // Statuses other than Success, Cancelled and Error invoke neither callback.
                        if (it.status is PaymentStatus.Status.Success) {
                            callback(actionForm)
                        } else if (it.status is PaymentStatus.Status.Cancelled || it.status is PaymentStatus.Status.Error) {
                            errCallback?.invoke(it)
                        }
                    }
                    return
                }
            }
            throw UnsupportedOperationException(ResourceUtils.getString(R.string.general_the_payment_method_not_available))
        }.exceptionOrNull()?.let { notifyError(it, errCallback) }
    }

    /**
     * PC-channel forms need no SDK work. Only DO_NOTHING with SHOW succeeds, and it does so
     * immediately; every other combination reports the unavailable-method error.
     */
    private fun handleDoNothingActionForm(
        form: ActionForm,
        callback: (ActionForm) -> Unit,
        errCallback: ((AtomePaymentResult) -> Unit)?
    ) {
        if (form.operateType == "DO_NOTHING" && form.actionType == "SHOW") {
            callback(form)
        } else {
            notifyError(
                UnsupportedOperationException(
                    ResourceUtils.getString(R.string.general_the_payment_method_not_available)
                ),
                errCallback
            )
        }
    }

    // EddaActionForm 相关
    private fun handleEddaActionform(
        actionForm: ActionForm,
        callback: (ActionForm) -> Unit,
        errCallback: ((AtomePaymentResult) -> Unit)?
    ) {
        runCatching {
            if (actionForm.operateType == "PAYMENT_METHOD" && actionForm.actionType == "REDIRECT") {
                // In debug builds the mock config can supply its own redirect URL, the second
                // value of the pair, in place of the server's.
                val redirectUrl = if (FeatureFlags.isDebug() && DebugMockConfig.getDebugMockBindAuthPaymentMethod().first) {
                    DebugMockConfig.getDebugMockBindAuthPaymentMethod().second
                } else {
                    actionForm.redirectInfo?.redirectUrl.orEmpty()
                }

                // An empty URL or a missing owner falls through to the unsupported-method error.
                if (redirectUrl.isNotEmpty() && lifecycleOwner != null) {
                    val reqData = ThirdWebReqData(BridgeManager.instance.getOrderData().paymentMethodId.orEmpty(), redirectUrl)
                    paymentSDKWrapper?.launchThirdWeb(
                        lifecycleOwner!!,
                        reqData,
                        getThirdWebConfig("EDDA")
                    ) {
                        if (it.status is PaymentStatus.Status.Success) {
                            callback(actionForm)
                        } else if (it.status is PaymentStatus.Status.Cancelled || it.status is PaymentStatus.Status.Error) {
                            errCallback?.invoke(it)
                        }
                    }
                    // Leaving the lambda without an exception makes exceptionOrNull null, so no
                    // error is reported here. The outcome then arrives only through the web
                    // callback, which ignores statuses other than Success, Cancelled and Error.
                    return@runCatching
                }
            }
            throw UnsupportedOperationException(ResourceUtils.getString(R.string.general_the_payment_method_not_available))
        }.exceptionOrNull()?.let { notifyError(it, errCallback) }
    }

    // 错误处理，统一回调
    private fun notifyError(
        e: Throwable?,
        errCallback: ((AtomePaymentResult) -> Unit)?
    ) {
        // When e is null the message is null too, and the channel code is null when no wrapper is
        // attached.
        errCallback?.invoke(AtomePaymentResult(paymentSDKWrapper?.channelCode, PaymentStatus.Status.Error(e, message = e?.message)))
    }
}
