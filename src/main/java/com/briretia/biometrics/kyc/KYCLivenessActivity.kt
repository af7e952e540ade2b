/*
 * Runs the KYC face-liveness step on top of the base liveness screen. Once the device check
 * passes, control goes to the liveness view model; its license result either swaps the guide for
 * the detection view and starts detection, or shows a failure toast. A finished detection's
 * liveness id is sent, with the KYC modules and credit application id, through the KYC view model.
 * The injected result handler then decides what follows: it goes to the main activity on success,
 * or shows the error and restarts detection on an HTTP error.
 */
package com.briretia.biometrics.kyc

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.biometrics.BaseLivenessActivity
import com.briretia.biometrics.R
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.core.analytics.AnalyticsPage
import kotlinx.coroutines.flow.onCompletion
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import ai.advance.liveness.lib.LivenessResult
import payment.PaymentIntent as PaymentIntentHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.Page

@Route(path = "/liveness/KYCLivenessActivity")
open class KYCLivenessActivity : BaseLivenessActivity() {

    val livenessViewModel: LivenessViewModel by viewModels()
    override val kycViewModel: KycViewModel by viewModels()
    /**
     * The lambda reads paymentIntentHelper only when it is invoked, so the lateinit field is not
     * touched at construction, before injection.
     */
    override val leaveCallback: (() -> Unit)? = { paymentIntentHelper.clear() }

    @Inject
    lateinit var paymentIntentHelper: PaymentIntentHelper

    @Inject
    lateinit var processKycResultHandle: ProcessKycResultHandle

    override val analyticsPage: AnalyticsPage
        get() = AnalyticsPage(Page.PageName.FacialVerification)

    override val pageUserId: String?
        get() = livenessViewModel.getUserId()

    override fun initViews() {
        super.initViews()
        binding.titleBar.setProgress(kycViewModel.progress())
        binding.titleBar.setProgressVisible(!kycViewModel.isProgressHidden())
        // Observers are bound to this activity's lifecycle, so results arriving while it is
        // stopped are delivered only once it starts again.
        livenessViewModel.licenseResult.observe(this) { onVerifyResult(it) }
        livenessViewModel.loading.observe(this) { onLoadingChanged(it) }
        livenessViewModel.licenseError.observe(this) { showErrorMessage(it) }
    }

    override fun onDeviceChecked() {
        livenessViewModel.clickNext()
    }

    override fun onVerified(
        livenessId: String?,
        entity: LivenessResult?
    ) {
        // If this info is null, the application is submitted with a null creditApplicationId.
        val applicationInfo = kycViewModel.userInfoForBuryPoint
        submit(
            ApplicationInfo(
                faceToken = livenessId,
                creditApplicationModules = kycViewModel.submitCreditApplicationModules(),
                creditApplicationId = applicationInfo?.creditApplicationId
            )
        )
    }

    private fun onVerifyResult(b: Boolean) {
        if (b) {
            binding.includeLivenessGuide.root.visibility = View.GONE
            binding.includeLivenessContent.root.visibility = View.VISIBLE
            startDetection()
        } else {
            ToastUtils.showToast(getString(R.string.string_liveness_verifying_failed))
        }
    }

    private fun onLoadingChanged(b: Boolean) {
        if (b) {
            LoadingUtils.showLoading(this)
        } else {
            LoadingUtils.hideLoading(this)
        }
    }

    private fun showErrorMessage(message: String?) {
        // Null or empty messages are dropped so no blank toast appears.
        if (message.isNullOrEmpty()) return
        ToastUtils.showToast(message, ToastType.FAIL)
    }

    /**
     * Open so subclasses can replace how the application is submitted.
     */
    open fun submit(applicationInfo: ApplicationInfo) {
        lifecycleScope.launch {
            kycViewModel.submitApplication(
                applicationInfo
            )
                .onSuccess {
                    // A null success payload triggers no handling or navigation; only the loading
                    // hide in onCompletion runs.
                    if (it != null) {
                        processKycResultHandle.handleSuccess(kycViewModel, it) {
                            toMainActivity()
                        }
                    }
                }
                .onError { throwable, type, message ->
                    processKycResultHandle.handleError(
                        kycViewModel,
                        throwable,
                        type,
                        message,
                        onHttpError = {
                            showSubmitError(message, showToast = true)
                            restartDetection()
                        }
                    )
                }
                .onCompletion {
                    // onCompletion runs after both success and error, so the loading dialog is
                    // hidden in either case.
                    LoadingUtils.hideLoading(this@KYCLivenessActivity)
                }.collect()
        }
    }
}
