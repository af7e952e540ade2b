/*
 * Turns the result of a KYC step submission into analytics, navigation and UI feedback.
 * handleSuccess and handleError are the two entry points, and both read and update the shared
 * BaseKycInterface view model: its inProgress pair, module list, bundle and tracking info. On
 * success, the server's module list for the current group replaces the view model's modules and
 * tracking data is written into the bundle. The flow then either opens the abnormal-status page,
 * or shows a toast, posts the referenceId to Flutter and refreshes enum types before calling
 * onSuccess. On failure, each server error code maps on the main thread to a toast, web page, deep
 * link, status page or popup.
 */
package com.briretia.paylater.moudle.kyc

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.KYCSubmitExtra
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.analytics.Analytics
import com.briretia.commonbiz.router.MessageRouter
import flutterchannel.EventCenter
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.network.vo.isGlobalErrorCode
import com.briretia.core.utils.LoadingUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.briretia.core.utils.JsonUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.ResourceUtils.getString
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.FetchEnumTypesStatus
import com.briretia.paylater.PaymentIntentImpl
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import proto.ActionOuterClass
import proto.EventOuterClass
import router.RouterHelper
import timber.log.Timber

/**
 * Holds the hosting activity, which is finished, used for popups and used for keyboard and
 * clipboard access, plus the services used for routing and tracking; the class is open so
 * subclasses can override the success, error and message-route steps.
 */
open class ProcessKycResultHandle constructor(
    private val activity: Activity,
    private val paymentIntentImpl: PaymentIntentImpl,
    private val appsFlyer: AppsFlyerService,
    private val enumTypesHelper: EnumTypesHelper,
    private val deepLinkHandler: DeepLinkHandler
) {

    /**
     * Order matters here: tracking first, then the module update, then the bundle writes, then
     * routing, so that pages opened last see the refreshed bundle; passing toNextRoute replaces
     * the built-in routing entirely, and onSuccess receives the mapped remote modules, which may
     * be null.
     */
    open fun handleSuccess(
        processViewModel: BaseKycInterface,
        creditApplicationResult: CreditApplicationResult?,
        isNeedTrack: Boolean = true,
        toNextRoute: (() -> Unit)? = null,
        kycSubmitExtra: Any? = null,
        onSuccess: ((List<CreditApplicationModule>?) -> Unit)? = null,
    ) {
        // The flow-finished event is sent only when the first two inProgress entries are equal;
        // the same check is passed again as isInProgressState below.
        if (isSameInProgressState(processViewModel)) {
            KycAnalytics.trackFlowFinished(
                processViewModel.userInfoForBuryPoint?.type,
                processViewModel.creditApplicationModules?.size,
                processViewModel.userInfoForBuryPoint?.businessLine
            )
        }

        if (isNeedTrack) {
            KycAnalytics.trackSubmitResult(
                AnalyticsStatusMessage(EventOuterClass.StatusMessage.Status.Success),
                creditApplicationResult,
                type = processViewModel.userInfoForBuryPoint?.type,
                isInProgressState = isSameInProgressState(processViewModel),
                kycState = processViewModel.kycState.toString(),
                isKycModule = processViewModel.getCurrentModule()?.module == "PERSONAL_INFO",
                module = processViewModel.getCurrentModule()?.module,
                businessLine = processViewModel.userInfoForBuryPoint?.businessLine
            )
        }

        // The untyped extra is serialized to JSON and read back as KYCSubmitExtra, so any object
        // with matching fields is accepted; a parse failure gives null instead of throwing, and
        // trackBuryData then receives null.
        val extra = runCatching {
            GsonUtils.fromJson<KYCSubmitExtra>(
                GsonUtils.toJson(kycSubmitExtra),
                object : TypeToken<KYCSubmitExtra>() {}.type
            )
        }.getOrNull()
        KycAnalytics.trackBuryData(extra?.buryData)

        KeyboardUtils.hideSoftInput(activity)

        // Only the group at moduleGroupIndex is used; for example, index 1 with two groups
        // returned picks the second list, while an index past the end or a null modules field
        // gives null and skips the whole update block.
        val modulesFromRemote = creditApplicationResult?.modules?.getOrNull(processViewModel.moduleGroupIndex)
            ?.map { module -> KycModuleMapper.map(module) }
            ?.toMutableList()

        if (modulesFromRemote != null) {
            // The server returned fewer modules than the flow has already progressed through
            if (processViewModel.inProgress[1].toInt() > modulesFromRemote.size) {
                // For example, inProgress[1] of 4 with only 3 modules returned sends this debug
                // event, shows the blocking home popup and returns before any module, bundle or
                // routing change, so the AppsFlyer event at the end is not sent either.
                Analytics.track(
                    ActionOuterClass.Action.ATOME_APP_DEBUG,
                    params = mapOf(
                        "rd_action" to "kyc_flow_submit_result_error",
                        "rd_error_message" to "modules size mismatch"
                    )
                )
                goToHomePage()
                return
            }
            // The modules are updated first so that the bundle copy written next holds the new
            // list; wrapping it in ArrayList gives putSerializable a concrete Serializable list.
            processViewModel.updateModules(modulesFromRemote)

            processViewModel.creditApplicationModules?.let {
                processViewModel.bundle?.putSerializable(
                    "credit_application_module",
                    ArrayList(it)
                )
            }
        }

        // The tracking object is changed in place, so the bundle entry written just below already
        // carries the new userInfo and increaseCreditOrderId.
        processViewModel.userInfoForBuryPoint?.apply {
            userInfo = KycModuleMapper.mapUserInfo(creditApplicationResult?.userInfo)
            increaseCreditOrderId = creditApplicationResult?.increaseCreditOrderId
        }

        processViewModel.bundle
            ?.putSerializable("user_info_for_bury_point", processViewModel.userInfoForBuryPoint)

        if (toNextRoute == null) {
            val isReturnKyc = processViewModel.userInfoForBuryPoint?.type == "RETURN_KYC"

            // MANUAL_CHECKING goes only to the audit page and closes this screen, with no toast,
            // message route or onSuccess; every other status, including null or a missing result,
            // takes the else branch.
            when (creditApplicationResult?.creditOrderStatus) {
                "MANUAL_CHECKING" -> {
                    gotoKycAbNormalStatusPage(
                        creditApplicationResult.creditOrderStatus,
                        creditApplicationResult.creditApplicationId,
                        creditApplicationType = processViewModel.userInfoForBuryPoint?.type,
                        kycDestination = processViewModel.kycDestination,
                        userInfo = processViewModel.userInfoForBuryPoint,
                        isReturnKyc = isReturnKyc,
                        referenceId = processViewModel.bundle?.getString("reference_id")
                    )
                    activity.finish()
                }

                else -> {
                    showCompletionToast(processViewModel, isReturnKyc)

                    sendMessageRoute(processViewModel)

                    // When fetchEnumTypes returns true, onSuccess runs only from its callback and
                    // only on SUCCESS, so a failed fetch never calls it; when it returns false,
                    // onSuccess runs at once below.
                    val isFetch = enumTypesHelper.fetchEnumTypes(
                        arrayOf(listOf(processViewModel.enumTypeKey))
                    ) {
                        if (it == FetchEnumTypesStatus.SUCCESS) onSuccess?.invoke(modulesFromRemote)
                    }

                    if (isFetch.not()) onSuccess?.invoke(modulesFromRemote)
                }
            }
        } else toNextRoute()

        // Sent on every path except the module-size early return, including when toNextRoute
        // handled the navigation.
        appsFlyer.trackEvent(Utils.getApp(), "Application_Success")
    }

    /**
     * Compares only the first two inProgress entries; both handleSuccess and handleError use it
     * for tracking.
     */
    fun isSameInProgressState(processViewModel: BaseKycInterface): Boolean =
        processViewModel.inProgress[0] == processViewModel.inProgress[1]

    /**
     * Failure tracking runs at once on the calling thread; everything after it runs in a coroutine
     * on the main dispatcher, so the UI work happens after this method has returned.
     */
    open fun handleError(
        processViewModel: BaseKycInterface,
        throwable: Throwable?,
        errorCode: String?,
        message: String?,
        extra: Any? = null,
        onHttpError: (() -> Unit)? = null,
        onErrorCodeOfModule: ((String?, String?) -> Unit)? = null,
    ) {
        KycAnalytics.trackSubmitResult(
            AnalyticsStatusMessage(
                EventOuterClass.StatusMessage.Status.Failure,
                message,
                errorCode
            ),
            null,
            type = processViewModel.userInfoForBuryPoint?.type,
            isInProgressState = isSameInProgressState(processViewModel),
            kycState = processViewModel.kycState.toString(),
            isKycModule = processViewModel.getCurrentModule()?.module == "PERSONAL_INFO",
            module = processViewModel.getCurrentModule()?.module,
            businessLine = processViewModel.userInfoForBuryPoint?.businessLine
        )

        MainScope().launch {

            // The loading indicator is hidden before any toast, popup or navigation so that it
            // does not stay over them.
            LoadingUtils.hideLoading()

            // Only AtomeHttpException carries a server meta.code; any other throwable, and a null
            // throwable, falls to the generic branch at the end.
            when (throwable) {
                is AtomeHttpException -> {

                    // For these four codes, a supplied onErrorCodeOfModule receives the server's
                    // own code and msg, so the module can mark its field; without one, the
                    // caller's message parameter is shown as a toast, and a null message shows
                    // nothing.
                    when (throwable.meta.code) {
                        "OCR_SCAN_FAILED",
                        "IC_NUMBER_ERROR_BY_OCR",
                        "CREDIT_USED_EMAIL",
                        "IC_NUMBER_DO_NOT_MATCH_BY_ID_TYPE" -> when {
                            onErrorCodeOfModule != null -> {
                                onErrorCodeOfModule(throwable.meta.code, throwable.meta.msg)
                            }

                            else -> message?.let {
                                ToastUtils.showToast(
                                    it,
                                    ToastType.FAIL
                                )
                            }
                        }

                        "PARAMETER_ERROR" -> {
                            // Only a toast is shown, and the activity stays open so the user can
                            // correct the input.
                            message?.let { ToastUtils.showToast(it, ToastType.FAIL) }
                        }

                        "CREDIT_INVALID_AGE" -> {
                            // The under-age page URL is built from the configured web host and
                            // opened in the web view; this activity is not finished.
                            val url = "https://${BridgeManager.instance.config.webHost}/bnpl/under-age-error"
                            val params = WebViewActivity.Companion.Arguments(url)
                            WebViewActivity.navigateWithPath(activity, "/path/kyc_offline_web_view", params)
                        }

                        "KYC_FLOW_BREAK" -> {
                            Analytics.track(
                                ActionOuterClass.Action.ATOME_APP_DEBUG,
                                params = mapOf(
                                    "rd_module_name" to processViewModel.getCurrentModule()?.module.toString(),
                                    "rd_action" to "kyc_flow_break"
                                )
                            )
                            // Same JSON round trip as in handleSuccess, applied to this method's
                            // extra argument.
                            val submitExtra = runCatching {
                                GsonUtils.fromJson<KYCSubmitExtra>(
                                    GsonUtils.toJson(extra),
                                    object : TypeToken<KYCSubmitExtra>() {}.type
                                )
                            }.getOrNull()

                            val redirectUrl = submitExtra?.kycFlowExtra?.redirectUrl

                            // A deep link result of true means the redirect was taken. Otherwise
                            // it falls through to the toast and finish below.
                            if (redirectUrl != null) {
                                // The deep link is resolved on the IO dispatcher and the coroutine
                                // resumes on the main dispatcher before finish is called;
                                // comparing result.first to true also treats a null first value as
                                // not handled.
                                val result =
                                    withContext(Dispatchers.IO) {
                                        deepLinkHandler.handleStringUrl(redirectUrl)
                                    }

                                if (result.first == true) {
                                    activity.finish()
                                    return@launch
                                }
                            }

                            message?.let { ToastUtils.showToast(it, ToastType.FAIL) }
                            activity.finish()
                        }

                        "CREDIT_RETURNED" -> {
                            // Same audit page as for MANUAL_CHECKING, but with no credit
                            // application id, since no result body is available on the error path.
                            gotoKycAbNormalStatusPage(
                                "CREDIT_RETURNED",
                                kycDestination = processViewModel.kycDestination,
                                userInfo = processViewModel.userInfoForBuryPoint,
                                creditApplicationType = processViewModel.userInfoForBuryPoint?.type,
                                isReturnKyc = processViewModel.userInfoForBuryPoint?.type == "RETURN_KYC",
                                referenceId = processViewModel.bundle?.getString("reference_id")
                            )
                            activity.finish()
                        }

                        "REJECTED" -> {
                            gotoKycAbNormalStatusPage(
                                "REJECTED",
                                kycDestination = processViewModel.kycDestination,
                                userInfo = processViewModel.userInfoForBuryPoint,
                                creditApplicationType = processViewModel.userInfoForBuryPoint?.type,
                                isReturnKyc = processViewModel.userInfoForBuryPoint?.type == "RETURN_KYC",
                                referenceId = processViewModel.bundle?.getString("reference_id")
                            )
                            activity.finish()
                        }

                        "AML_HIT" -> {
                            // The popup cannot be dismissed by back press or an outside tap; the
                            // negative button leaves the flow for the main page, and the positive
                            // button copies the support email. When message is null, the content
                            // falls back to a text built around that email.
                            CommonPopup.Builder(activity).setTitle(getString(R.string.popup_account_aml_blocked))
                                .setContent(
                                    message ?: getString(
                                        R.string.contact_customer_service_via_x,
                                        BridgeManager.instance.config.getCustomerEmail()
                                    )
                                )
                                .setPositiveText(getString(R.string.copy_email_adress))
                                .setNegativeText(getString(R.string.atome_close))
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setTrackName("CustomerSupport")
                                .setShowClose(false).setNegativeAction {
                                    paymentIntentImpl.clear()
                                    Timber.i("navigationTo /path/main")
                                    RouterHelper.getInstance().build("/path/main").navigation(null)
                                }.setPositiveAction {
                                    // The safe cast gives null if the service is not a
                                    // ClipboardManager, and setPrimaryClip is then skipped, but
                                    // the copied toast is still shown.
                                    val clipboardManager =
                                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                                    val clipData =
                                        ClipData.newPlainText(
                                            "Label",
                                            BridgeManager.instance.config.getCustomerEmail()
                                        )
                                    clipboardManager?.setPrimaryClip(clipData)
                                    ToastUtils.showToast(getString(R.string.email_has_been_copied), ToastType.SUC)
                                }
                                .show(activity)
                        }

                        else -> {
                            // Codes handled globally need no extra prompt here
                            if (isGlobalErrorCode(throwable.meta.code)) return@launch
                            // Any other non-global code shows the blocking popup with the server
                            // message as its title, or the default title when the message is null.
                            goToHomePage(message)
                        }
                    }
                }

                else -> {
                    // Network or parsing failures without a server code use the caller's handler
                    // when one is given, otherwise a generic failure toast.
                    if (onHttpError != null) onHttpError()
                    else {
                        ToastUtils.showToast(
                            getString(R.string.payment_request_middle_page_tv_status_fail),
                            ToastType.FAIL
                        )
                    }
                }
            }
        }
    }

    /**
     * The status and isReturnKyc extras are always set; each other extra is added only when
     * non-null, so the audit page sees it as absent rather than null.
     */
    private fun gotoKycAbNormalStatusPage(
        status: String?,
        creditApplicationId: String? = null,
        creditApplicationType: String? = null,
        kycDestination: String? = null,
        userInfo: UserInfoForBuryPoint? = null,
        isReturnKyc: Boolean = false,
        referenceId: String? = null
    ) {
        Timber.i("navigator /aud/AuditingActivity")
        RouterHelper.getInstance()
            .build("/aud/AuditingActivity")
            .withString("KYC_ABNORMAL_STATUS", status)
            .apply {
                creditApplicationId?.let {
                    this.withString(
                        "credit_application_id",
                        it
                    )
                }
            }.apply {
                creditApplicationType?.let { this.withString("credit_application_type", it) }
            }.withBoolean("isReturnKyc", isReturnKyc)
            .apply { kycDestination?.let { this.withString("kyc_destination", it) } }
            .apply {
                userInfo?.let {
                    this.withSerializable(
                        "user_info_for_bury_point",
                        it
                    )
                }
            }
            .apply { referenceId?.let { this.withString("reference_id", it) } }
            .navigation()
    }

    /**
     * The toast appears only after the last module; a RETURN_KYC flow gets its own wording.
     */
    private fun showCompletionToast(
        processViewModel: BaseKycInterface,
        isReturnKyc: Boolean
    ) {
        if (processViewModel.isLastModule) {
            ToastUtils.showToast(
                if (isReturnKyc) getString(R.string.toast_return_kyc_successfully)
                else getString(R.string.completet_info),
                ToastType.SUC
            )
        }
    }

    /**
     * A blocking popup whose only exit is OK, which clears the payment intent and routes to the
     * main page; msg replaces the default title when given.
     */
    private fun goToHomePage(msg: String? = null) {
        CommonPopup.Builder(activity).setTitle(
            msg ?: getString(R.string.unable_to_process)
        ).setPositiveText(
            getString(R.string.ok)
        ).setCancelable(false).setCanceledOnTouchOutside(false).setTrackName("ApplicationError").setShowClose(false)
            .setPositiveAction {
                paymentIntentImpl.clear()
                Timber.i("navigationTo /path/main")
                RouterHelper.getInstance().build("/path/main").navigation(null)
            }
            .show(activity)
    }

    /**
     * Only the last module with a reference_id in the bundle posts anything, and the same
     * referenceId map goes to both the Flutter event and MessageRouter.
     */
    open fun sendMessageRoute(processViewModel: BaseKycInterface) {
        if (processViewModel.isLastModule) {

            Timber.d("referenceId--sendMessageRoute = ${processViewModel.bundle?.getString("reference_id")}")
            processViewModel.bundle?.getString("reference_id")?.let {
                val map = mapOf("referenceId" to it)
                // The Flutter event is queued on the main dispatcher instead of being sent within
                // this call, while the MessageRouter post below runs synchronously.
                GlobalScope.launch(Dispatchers.Main) {
                    postMessageRoute(map)
                }
                MessageRouter.getInstance().post(JsonUtils.toJson(map))
            }
        }
    }

    companion object {
        /** Tells the Flutter pages that wait for the flow its result (the flow's referenceId). */
        fun postMessageRoute(message: Map<String, Any?>) {
            // toMutableMap hands sendEvent a mutable copy, leaving the caller's map as it was.
            EventCenter.sendEvent("KYC_RESULT", message.toMutableMap())
        }
    }
}
