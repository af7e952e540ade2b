/*
 * Runs the face liveness step of a challenge flow: the base class drives detection, and this class
 * forwards its callbacks to ChallengeViewModel and renders each VerifyLivenessUIModel that the
 * view model publishes. onDeviceChecked asks the view model to proceed with the stored token. A
 * true licence check swaps the guide panel for the detection panel and starts detection, and
 * onVerified then sends the captured image for verification. A successful verification stores the
 * returned token under the same key and completes the step, while errors end in a toast, an inline
 * error or a blocking popup.
 */
package com.briretia.biometrics.challenge

import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.biometrics.R
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.setVisible as visibleOrGone
import com.briretia.core.view.CommonPopup
import app.paylater.binding.ActivityLivenessBinding
import ai.advance.liveness.lib.LivenessResult as LivenessAction
import proto.Page

@Route(path = "/liveness/ChallengeLivenessActivity")
class ChallengeLivenessActivity : BaseChallengeLivenessActivity() {
    /**
     * Read once, on first use, from the key-value store, with an empty string as the default.
     */
    private val token by lazy { mKv.getString("token", "") }

    private val viewModel: ChallengeViewModel by viewModels()

    override fun initData() {
        super.initData()
        viewModel.uiState.observe(this) {
            handleViewState(it)
        }
    }

    /**
     * Each field is checked on every emission, so one state can toggle loading, start detection
     * and report an error in the same call.
     */
    private fun handleViewState(state: ChallengeViewModel.VerifyLivenessUIModel) {
        if (state.showLoading) {
            LoadingUtils.showLoading(this)
        } else {
            LoadingUtils.hideLoading(this)
        }

        // Read with peekContent rather than the handled check used for errors below, so this
        // branch runs whenever a state carries the value.
        state.licenceCheckResult?.let {
            if (it.peekContent() == true) {
                dataBinding.includeLivenessGuide.root.visibility = View.GONE
                dataBinding.includeLivenessContent.root.visibility = View.VISIBLE
                startDetection()
            } else {
                ToastUtils.showToast(getString(R.string.string_liveness_verifying_failed), ToastType.FAIL)
            }
        }

        state.showError?.let {
            if (!it.hasBeenHandled) {
                it.getContentIfNotHandled()?.let {
                    LoadingUtils.hideLoading(this)
                    // Falls back to a fixed message when the server text is null, though
                    // FACE_RECOGNITION_INCORRECT passes the raw text instead.
                    val errorMsg = it.third ?: "Unknown Http request error"
                    when (it.second) {
                        "FACE_RECOGNITION_INCORRECT" -> {
                            showError(it.third)
                        }

                        "IVS_ACCOUNT_BLOCK", "IMPROPER_OPERATION" -> {
                            // The popup cannot be cancelled and has no negative button, so the
                            // user leaves only through the positive action, which ends the step as
                            // failed.
                            CommonPopup.Builder(this)
                                .setContent(errorMsg)
                                .setPositiveText(ResourceUtils.getString(com.briretia.commonbiz.R.string.ok))
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setShowNegative(false)
                                .setTrackName("ExceedMaxTry")
                                .setPositiveAction { completeStep(false) }
                                .show(this)
                        }

                        else -> {
                            ToastUtils.showToast(errorMsg, ToastType.FAIL)
                        }
                    }
                }
            }
        }

        // Runs whenever the state holds a value, with no handled check.
        state.faceRecognitionSuccess?.let {
            LoadingUtils.hideLoading(this)
            ToastUtils.showToast(ResourceUtils.getString(R.string.identity_verified), ToastType.SUC)
            // Replaces the saved token, but the lazy token field keeps the value it read first.
            mKv.putString("token", it.peekContent())
            completeStep(true)
        }
    }

    override fun onDeviceChecked() {
        viewModel.clickNext(token)
    }

    override val pageUserId: String?
        get() = viewModel.currentUserId

    override fun onVerified(image: String?, action: LivenessAction?) {
        viewModel.verifyFaceRecognition(image)
    }

    override fun initViewBinding(binding: ActivityLivenessBinding) {
        super.initViewBinding(binding)
        dataBinding.lytLoading.setTitle(ResourceUtils.getString(R.string.string_liveness_facial_verification))
        dataBinding.titleBar.setProgressVisible(false)
        // Shows or hides the bottom tip row according to the bridge configuration flag.
        dataBinding.llButtomTip.visibleOrGone(
            BridgeManager.instance.config.getLivenessTipVisible()
        )
    }

    override val analyticsPage: AnalyticsPage
        get() = AnalyticsPage(Page.PageName.IVSFacialVerification)
}
