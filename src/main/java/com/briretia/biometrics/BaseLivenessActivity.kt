/*
 * Runs a camera liveness check with GuardianLivenessDetectionSDK for subclasses, which supply the
 * key and react to the outcome. initData picks the SDK market from the configured country. The
 * guide's start button goes through the permission dispatcher, and startDetection builds a fresh
 * LivenessView in flContainer and wires its listener. SDK callbacks then drive the hint text, mask
 * modes, retry button and screen brightness, and onSuccess stores livenessId and hands the result
 * to onVerified. The detector is released on pause, on success and before a restart, and onResume
 * starts it again while the content is shown and no livenessId is stored.
 */
package com.briretia.biometrics

import ai.advance.liveness.lib.Detector.DetectionFailedType
import ai.advance.liveness.lib.Detector.DetectionType
import ai.advance.liveness.lib.Detector.WarnCode
import ai.advance.liveness.lib.GuardianLivenessDetectionSDK
import ai.advance.liveness.lib.Market
import ai.advance.liveness.lib.LivenessView
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.briretia.commonbiz.mvvm.base.BaseProcessActivty
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.utils.dp
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.setThrottleClickListener
import com.briretia.core.utils.setVisible as setVisibleOrGone
import com.briretia.paylater.utils.DialogUtils
import com.blankj.utilcode.util.ScreenUtils
import app.paylater.binding.ActivityLivenessBinding
import app.paylater.binding.LivenessContentBinding
import app.paylater.binding.LivenessGuideBinding
import injector.Injector
import ai.advance.liveness.lib.LivenessCallback
import ai.advance.liveness.lib.LivenessListener
import logger.LivenessLogger
import permissions.dispatcher.PermissionRequest
import proto.ActionOuterClass
import proto.EventOuterClass.StatusMessage.Status
import ai.advance.liveness.lib.LivenessResult
import timber.log.Timber

abstract class BaseLivenessActivity : BaseProcessActivty<ActivityLivenessBinding>(), LivenessCallback {

    /**
     * Null until a successful check; onResume treats null as "not yet verified" and restarts
     * detection.
     */
    private var livenessId: String? = null
    /**
     * Replaced by a new LivenessView on every startDetection call; null before the first one.
     */
    private var detector: LivenessView? = null

    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        // Dark status bar icons need API 23; older devices get only the stable-layout flag.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        window.decorView?.systemUiVisibility = flag
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        Injector.getInstance().inject(this)
        return false
    }

    override fun initData() {
        super.initData()
        // Any country not listed below keeps these defaults, so for example "US" gives Singapore
        // with isMaster false.
        var market = Market.Singapore
        var isMaster = false

        when (BridgeManager.instance.config.country) {
            "TH" -> market = Market.Thailand
            "ID" -> market = Market.Indonesia
            "MY" -> market = Market.Malaysia
            "VN" -> market = Market.Vietnam
            "PH" -> market = Market.Philippines
            "JP", "TW", "HK" -> {
                market = Market.Singapore
                isMaster = true
            }
            "SG" -> {
                market = Market.Singapore
                isMaster = true
            }
        }
        GuardianLivenessDetectionSDK.init(application, market, isMaster)
        GuardianLivenessDetectionSDK.setDetectOcclusion(true)
        // getLivenessKey() is null unless a subclass overrides it.
        LivenessLogger.init(getLivenessKey())
        GuardianLivenessDetectionSDK.setDetectOcclusion(true)
    }

    override fun initViewBinding(binding: ActivityLivenessBinding) {
        dataBinding.titleBar.setBackClickListener {
            // Finishes only when isFinishingOnBack() returns false.
            if (!isFinishingOnBack()) finish()
        }

        binding.includeLivenessGuide.initGuideView()
        binding.includeLivenessContent.initContentView()

        // The content panel starts hidden, so the guide is what the user sees first.
        binding.includeLivenessContent.root.visibility = View.GONE

        dataBinding.llButtomTip.setVisibleOrGone(BridgeManager.instance.config.getLivenessTipVisible())
    }

    override fun initListener() {
        // A no-op while detector is null; startDetection calls this after creating each new view,
        // so every view gets its own listener.
        detector?.setLivenessListener(object : LivenessListener {
            override fun onSuccess(entity: LivenessResult, livenessId: String) {
                dataBinding.includeLivenessContent.hintLayout.visibility = View.GONE

                // Release errors are only logged, so the success UI still updates.
                try {
                    detector?.release()
                } catch (e: Throwable) {
                    Timber.e(e)
                }

                if (dataBinding.includeLivenessContent.flContainer.childCount > 0) {
                    dataBinding.includeLivenessContent.flContainer.removeAllViews()
                }
                dataBinding.includeLivenessContent.flContainer.visibility = View.GONE

                // Storing a non-null id here stops onResume from starting another detection.
                this@BaseLivenessActivity.livenessId = livenessId

                val bitmap = LivenessResult.getLivenessBitmap()
                if (bitmap != null) {
                    dataBinding.includeLivenessContent.ivFace.visibility = View.VISIBLE
                    dataBinding.includeLivenessContent.ivFace.setImageBitmap(bitmap)
                }

                stopDetection()
                // -1 hands brightness back to the system setting, undoing the 255 set at detector
                // start.
                setScreenBrightness(-1)
                dataBinding.includeLivenessContent.maskView.setMode(-1)

                dataBinding.includeLivenessContent.tvRetry.visibility = View.GONE

                dataBinding.includeLivenessContent.tvHint.visibility = View.GONE
                dataBinding.includeLivenessContent.resultView.visibility = View.VISIBLE

                onVerified(this@BaseLivenessActivity.livenessId, entity)

                Analytics.track(
                    action = ActionOuterClass.Action.FaceVerifyResult,
                    params = mapOf("livenessId" to livenessId),
                    statusMessage = AnalyticsStatusMessage(Status.Success, entity.message, entity.code)
                )
            }

            override fun onVerifying() {
                showDetectingState()
                dataBinding.includeLivenessContent.hintLayout.visibility = View.VISIBLE
                dataBinding.includeLivenessContent.tvHint.visibility = View.VISIBLE
                dataBinding.includeLivenessContent.tvHint.text = getString(R.string.string_liveness_verifying)
            }

            override fun onFailure(entity: LivenessResult) {
                Analytics.track(
                    action = ActionOuterClass.Action.FaceVerifyResult,
                    statusMessage = AnalyticsStatusMessage(Status.Failure, entity.message, entity.code)
                )

                // Only a failed result with code "NO_RESPONSE" gets the bad-network text; every
                // other failure shows entity.message.
                val errMsg = if (!entity.success && "NO_RESPONSE" == entity.code) {
                    getString(R.string.liveness_failed_reason_bad_network)
                } else {
                    null
                }
                showError(errMsg ?: entity.message)
            }
        })
    }

    open fun onVerified(livenessId: String?, entity: LivenessResult?) {}

    override fun onDetectionFailed(type: DetectionFailedType?, detectionType: DetectionType?) {
        // A missing face or several faces give the face-specific text; any other type, null
        // included, gives the generic failure text.
        val msg = when (type) {
            DetectionFailedType.FACEMISSING,
            DetectionFailedType.MULTIPLEFACE ->
                getString(R.string.string_liveness_face_failed)
            else ->
                getString(R.string.string_liveness_verifying_failed)
        }
        Analytics.track(
            action = ActionOuterClass.Action.FaceVerifyResult,
            params = mapOf("detectionFailedType" to type?.name, "detectionType" to detectionType?.name),
            statusMessage = AnalyticsStatusMessage(Status.Failure, type?.name)
        )
        showHint(msg, true)
        showRetryButton()
    }

    override fun onDetectionActionChanged() {
        checkDeviceWarnUnused()
    }

    override fun onDetectorInitComplete(face_detect: Boolean, livenessId: String?, warnCode: String?) {
        LoadingUtils.hideLoading(this)
        // 255 maps to full brightness (1.0) while the camera is running.
        setScreenBrightness(255)
    }

    override fun onDetectionFrameStateChanged(warnCode: WarnCode?) {
        showErrorHint(warnCode)
    }

    open fun onDeviceChecked() {}

    override fun onDetectionTimeChanged(faceDetectFaceTime: Long) {}

    override fun onDetectorInitStart() {
        LoadingUtils.showLoading(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_liveness_new1
    }

    /**
     * Subclasses override this to pass their key to LivenessLogger.
     */
    open fun getLivenessKey(): String? {
        return null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results to the PermissionsDispatcher-generated helper, which completes the
        // pending start or retry check.
        BaseLivenessActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Restarts after onPause released the detector, but only while the content is visible and
        // no result has been stored.
        if (dataBinding.includeLivenessContent.root.visibility == View.VISIBLE && livenessId == null) {
            startDetection()
        }
    }

    override fun onPause() {
        super.onPause()
        // Releasing here and removing the view means the next onResume builds a new LivenessView
        // instead of reusing this one.
        try {
            detector?.release()
        } catch (e: Throwable) {
            Timber.e(e)
        }

        if (dataBinding.includeLivenessContent.flContainer.childCount > 0) {
            dataBinding.includeLivenessContent.flContainer.removeAllViews()
        }
    }

    private fun LivenessGuideBinding.initGuideView() {
        // The start request goes through the dispatcher's camera-permission check rather than
        // calling detection directly.
        tvStart.setThrottleClickListener {
            BaseLivenessActivityPermissionsDispatcher.startWithPermissionCheck(this@BaseLivenessActivity)
            Analytics.track(ActionOuterClass.Action.StartVerifyClick)
        }
    }

    private fun LivenessContentBinding.initContentView() {
        // circleRadius works only when resultView is positioned with a circle constraint in a
        // ConstraintLayout; any other params type would fail this cast.
        val lp = resultView.layoutParams as ConstraintLayout.LayoutParams
        // Integer maths. With ScreenUtils.getScreenWidth() = 1080 and dp2px(75) = 225, the value is (1080 − 225) / 2 =
        // 427.
        lp.circleRadius = (ScreenUtils.getScreenWidth() - 75.dp) / 2
        resultView.layoutParams = lp

        // Hides the previous hint and the button before the dispatcher re-checks the permission.
        dataBinding.includeLivenessContent.tvRetry.setThrottleClickListener {
            dataBinding.includeLivenessContent.tvHint.visibility = View.GONE
            dataBinding.includeLivenessContent.tvRetry.visibility = View.GONE
            Analytics.track(ActionOuterClass.Action.TryAgainClick, params = mapOf("livenessId" to livenessId))
            BaseLivenessActivityPermissionsDispatcher.retryWithPermissionCheck(this@BaseLivenessActivity)
        }
    }

    private fun checkDeviceWarnUnused() {
        // Only the blink action shows a prompt; other detection types leave the hint unchanged.
        if (detector?.currentDetectionType == DetectionType.BLINK) {
            showHint(getString(R.string.liveness_blink))
        }
    }

    fun checkDevice() {
        // onDeviceChecked() does nothing by default, so a supported device has no visible effect
        // unless a subclass overrides it.
        val result = GuardianLivenessDetectionSDK.isDeviceSupportLiveness()
        if (result) {
            onDeviceChecked()
        } else {
            ToastUtils.showToast(getString(R.string.string_liveness_deviced_failed), ToastType.FAIL)
        }
    }

    private fun showDetectingState() {
        dataBinding.includeLivenessContent.maskView.setMode(1)
        dataBinding.includeLivenessContent.maskView.startAnimation()
    }

    fun showCameraDeniedHint() {
        Toast.makeText(this, R.string.camera_permission_denied_hint, Toast.LENGTH_SHORT).show()
    }

    fun showCameraNeverAskHint() {
        Toast.makeText(this, R.string.camera_permission_never_ask_hint, Toast.LENGTH_SHORT).show()
        // After the toast, a dialog offers to open the permission settings, since the system will
        // no longer prompt.
        DialogUtils.showPermissionSettingDialog(
            this,
            R.string.request_camera,
            R.string.camera_open_seting,
        )
    }

    fun restartDetection() {
        try {
            // The old view is released before startDetection replaces it with a new one.
            detector?.release()
        } catch (e: Throwable) {
            Timber.e(e)
        }
        startDetection()
    }

    private fun stopDetection() {
        dataBinding.includeLivenessContent.maskView.stopAnimation()
    }

    fun startDetection() {
        try {
            // The panel is reset before the new view is added: mask mode 0, the hint layout shown,
            // and the retry button and face image hidden.
            dataBinding.includeLivenessContent.maskView.setMode(0)
            dataBinding.includeLivenessContent.tvHint.visibility = View.GONE
            dataBinding.includeLivenessContent.hintLayout.visibility = View.VISIBLE
            dataBinding.includeLivenessContent.tvRetry.visibility = View.GONE
            dataBinding.includeLivenessContent.ivFace.visibility = View.GONE
            if (dataBinding.includeLivenessContent.flContainer.childCount > 0) {
                dataBinding.includeLivenessContent.flContainer.removeAllViews()
            }
            dataBinding.includeLivenessContent.flContainer.visibility = View.VISIBLE

            // A new view is created on each start, and initListener must follow this assignment or
            // the listener would attach to the old or null detector.
            detector = LivenessView(this)
            initListener()
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            dataBinding.includeLivenessContent.flContainer.addView(detector, lp)

            // Detection always starts with the blink action.
            detector?.startDetection(this, true, DetectionType.BLINK)
        } catch (e: Throwable) {
            // Any error while building or starting the view becomes a visible error with a retry
            // button instead of a crash.
            Timber.e(e)
            showError(getString(R.string.string_liveness_verifying_failed))
        }
    }

    fun executeRequest(request: PermissionRequest) {
        // Continues the permission request after its rationale step.
        request.proceed()
    }

    private fun showErrorHint(warnCode: WarnCode?) {
        // Enum identity comparison; warn codes other than these two leave the hint as it is.
        if (warnCode === WarnCode.FACEINACTION) {
            checkDeviceWarnUnused()
        } else if (warnCode === WarnCode.WARN_MOUTH_OCCLUSION) {
            showHint(getString(R.string.liveness_face_occlusion))
        }
    }

    fun showRetryButton() {
        // The visibility guard makes repeated calls harmless.
        if (dataBinding.includeLivenessContent.tvRetry.visibility != View.VISIBLE) {
            dataBinding.includeLivenessContent.tvRetry.visibility = View.VISIBLE
        }
    }

    fun showError(errMsg: String?) {
        // Stops the mask animation first, then shows red text and the retry button.
        stopDetection()
        showHint(errMsg, isError = true)
        showRetryButton()
    }

    fun showHint(hint: String?, isError: Boolean = false) {
        // Mask mode is 2 for errors and 0 otherwise; the result view is hidden so the hint
        // replaces it.
        dataBinding.includeLivenessContent.maskView.setMode(if (isError) 2 else 0)
        dataBinding.includeLivenessContent.resultView.visibility = View.GONE
        dataBinding.includeLivenessContent.hintLayout.visibility = View.VISIBLE
        dataBinding.includeLivenessContent.tvHint.visibility = View.VISIBLE
        // A null hint shows as empty text rather than "null".
        dataBinding.includeLivenessContent.tvHint.text = hint.orEmpty()
        dataBinding.includeLivenessContent.tvHint.setTextColor(
            ContextCompat.getColor(
                this,
                if (isError) R.color.text_error else R.color.text_dark
            )
        )
    }

    private fun setScreenBrightness(value: Int) {
        val window = window
        val lp = window.attributes
        // -1 is passed through unchanged as the system-default value.
        if (value == -1) {
            lp.screenBrightness = -1f
        } else {
            // Zero and negative values other than -1 are raised to 1, so 128 gives 128 / 255F ≈
            // 0.50 and 0 gives 1 / 255F ≈ 0.004.
            val v = if (value > 0) value else 1
            lp.screenBrightness = v / 255F
        }
        window.attributes = lp
    }
}
