/*
 * Hosts the offline OCR step of the KYC flow inside a web page and connects that page to the
 * activity-scoped KycViewModel. When the page asks, it builds an OfflineKycObject from the view
 * model's bury-point user info, OCR analysis and the selected credit application module. Submit
 * results and errors come back from the page and go to ProcessKycResultHandle. Outcomes and
 * page-chrome changes reach the host only as fragment results under "fragment_request_key", with
 * one boolean or int flag per message.
 */
package com.briretia.paylater.moudle.kyc.ocr.fragment

import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.activityViewModels
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.OfflineKycExtraObject
import com.briretia.commonbiz.network.OfflineKycObject
import com.briretia.commonbiz.network.OfflineKycSubmitError
import com.briretia.commonbiz.network.OfflineKycSubmitResult
import com.briretia.commonbiz.network.OfflinePageEvent
import com.briretia.core.analytics.EventTracker
import com.briretia.core.network.data.ResponseMeta
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.gone
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle
import com.briretia.paylater.moudle.kyc.KycModuleMapper
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import app.paylater.binding.OcrWebFragmentBinding
import javax.inject.Inject
import com.briretia.commonbiz.service.AppsFlyerService

class OcrWebOfflineFragment : BaseOcrWebFragment() {
    @Inject
    lateinit var processKycResultHandle: ProcessKycResultHandle

    @Inject
    lateinit var dependency: AppsFlyerService

    /**
     * Scoped to the activity, so the user info, step index and module list read here are shared
     * with the other KYC screens in the same activity.
     */
    private val kycViewModel: KycViewModel by activityViewModels()

    companion object {
        // The arguments are serialized into the bundle under the "arguments" key, so that key must
        // match the one used to read them back.
        fun newInstance(args: AbstractWebFragment.Companion.Arguments): OcrWebOfflineFragment {
            return OcrWebOfflineFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("arguments", args)
                }
            }
        }
    }

    override fun bindView(binding: OcrWebFragmentBinding) {
        super.bindView(binding)
        // A missing argument object or title posts an empty string instead of null.
        webViewModel().title.postValue(webArguments()?.title ?: "")
    }

    override fun onSubmitError(e: OfflineKycSubmitError?) {
        val meta = ResponseMeta(e?.code, e?.message, null)
        // The code counts as success when the error object is null, its code is null or empty, or
        // its code is "SUCCESS". Those cases send a plain Throwable. A code such as "E100" sends
        // an AtomeHttpException that carries the code and message.
        val isSuccess = e?.code.isNullOrEmpty() || e?.code == "SUCCESS"
        val error = if (isSuccess) Throwable(e?.message) else AtomeHttpException(meta)
        processKycResultHandle.handleError(
            processViewModel = kycViewModel,
            throwable = error,
            errorCode = e?.code,
            message = e?.message
        )
    }

    override fun onSubmitResult(result: OfflineKycSubmitResult?) {
        // These fields are written before the null check below, so they are refreshed even when
        // the failure toast path is taken.
        kycViewModel.userInfoForBuryPoint?.userInfo = KycModuleMapper.mapUserInfo(result?.submitResult?.userInfo)
        kycViewModel.userInfoForBuryPoint?.increaseCreditOrderId = result?.submitResult?.increaseCreditOrderId
        kycViewModel.bundle?.apply { putSerializable("user_info_for_bury_point", kycViewModel.userInfoForBuryPoint) }

        val submitResult = result?.submitResult
        // With no submit result, the user only sees a toast and handleSuccess is never called.
        if (submitResult == null) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.something_wrong_try_again), ToastType.FAIL)
            return
        }

        processKycResultHandle.handleSuccess(
            processViewModel = kycViewModel,
            creditApplicationResult = submitResult,
            onSuccess = {
                requireActivity().supportFragmentManager.setFragmentResult(
                    "fragment_request_key",
                    Bundle().apply {
                        putBoolean("submit_success", true)
                    }
                )
            }
        )
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Hides the top divider once each page load completes.
        dataBinding.topDivider.gone()
    }

    /**
     * Intentionally does nothing for the empty-state action.
     */
    override fun onEmptyStateAction() {
    }

    override fun getPageTransparencyMap(): Map<String, Any>? {
        return null
    }

    override fun handlesGoBack(): Boolean {
        return false
    }

    override fun onRetakeRequested() {
        // The popup is shown on the UI thread. If the fragment has no activity, the popup is
        // skipped.
        activity?.runOnUiThread {
            showRetakePopup(this)
        }
    }

    override fun buildOfflineKycObject(): OfflineKycObject {
        val id = kycViewModel.userInfoForBuryPoint
        // finalSubmit and formStep are sent as strings, for example "true" and "2".
        val event =
            OfflinePageEvent(
                linkType = EventTracker.getInstance().getLinkType(),
                linkId = EventTracker.getInstance().getLinkId(),
                creditOrderStatus = id?.creditResultStatus,
                increaseCreditOrderId = id?.increaseCreditOrderId,
                finalSubmit = kycViewModel.isLastModule.toString(),
                formStep = kycViewModel.stepIndex.toString()
            )
        // The first three values are passed by position and may each be null when no bury-point
        // info exists yet.
        val extraObject = OfflineKycExtraObject(
            id?.paymentId,
            id?.type,
            id?.creditApplicationId,
            event,
            enums = emptyMap(),
            ocrAnalysis = kycViewModel.ocrAnalysis,
            flowExtra = null
        )
        val dataTransparencyMap = id?.userInfo?.dataTransparencyMap
        val creditApplicationModule = findCreditApplicationModule(kycViewModel.creditApplicationModules)
        // The cast is unchecked, so the map's value types are not verified here.
        @Suppress("UNCHECKED_CAST")
        return OfflineKycObject(
            extraInfo = extraObject,
            userInfo = dataTransparencyMap as Map<String, Any>?,
            module = creditApplicationModule?.dataTransparencyMap
        )
    }

    override fun notifyCannotHandleGoBack() {
        // Tells the host that this page does not handle back navigation.
        requireActivity().supportFragmentManager.setFragmentResult(
            "fragment_request_key",
            Bundle().apply {
                putBoolean("canNotHandleGoBack", true)
            }
        )
    }

    override fun setPageChrome(showTopProgress: Int, showNavigationBar: Int) {
        // Both chrome flags are forwarded unchanged in a single result bundle.
        requireActivity().supportFragmentManager.setFragmentResult(
            "fragment_request_key",
            Bundle().apply {
                putInt("showTopProgress", showTopProgress)
                putInt("showNavigationBar", showNavigationBar)
            }
        )
    }

    override fun getDeepLinkHandler(): DeepLinkHandler {
        return obtainDeepLinkHandler()
    }

    override fun applyHideNavigationTheme() {
        // The ui flag is set before calling super, so the base implementation sees the
        // hidden-navigation setting.
        webArguments()?.apply {
            ui = "HIDE_NAVIGATION"
        }
        super.applyHideNavigationTheme()
    }

    private fun showRetakePopup(fragment: OcrWebOfflineFragment) {
        // The popup cannot be dismissed by tapping outside it. Only the positive button posts the
        // "retake" result.
        CommonPopup.Builder(fragment.requireContext())
            .setContent(ResourceUtils.getString(R.string.string_cash_ensureretakedesc))
            .setNegativeText(ResourceUtils.getString(R.string.string_cash_ensureretakeno))
            .setPositiveText(ResourceUtils.getString(R.string.string_cash_ensureretakeyes))
            .setPositiveAction {
                fragment.requireActivity().supportFragmentManager.setFragmentResult(
                    "fragment_request_key",
                    Bundle().apply {
                        putBoolean("retake", true)
                    }
                )
            }
            .setCancelable(false)
            .show(fragment.requireContext())
    }

    // The second step entry holds the 1-based position of the module to use.
    private fun findCreditApplicationModule(list: List<CreditApplicationModule>?): CreditApplicationModule? {
        // Returns null unless the list exists and inProgress has at least two entries.
        return if (list != null && kycViewModel.inProgress.size > 1) {
            // For example, an entry of "3" gives index 2. If the list holds only two modules, the
            // range check returns null instead of throwing.
            val index = kycViewModel.inProgress[1].toInt() - 1
            if (index in list.indices) list[index] else null
        } else {
            null
        }
    }
}
