/*
 * Hosts the OTP verification step, reached through ARouter with a phone number, a marketing
 * consent flag and countdown flags as intent extras. configureWindow styles the status bar,
 * injects those extras into the annotated fields and reports whether the phone number is missing.
 * initData then copies the fields into VerifyViewModel. Results from a challenge flow or from
 * other activities are either passed on as fragment results under the key VerifyFragment or end
 * the screen.
 */
package com.briretia.paylater.moudle.login.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import biometric.IBiometricService
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseBindingActivity
import com.briretia.core.utils.LoadingUtils
import com.briretia.paylater.moudle.login.ui.viewmodel.VerifyViewModel
import app.paylater.binding.ActivityOtpverifyBinding

@Route(path = "/path/otpVerifyActivityPath")
class OTPVerifyActivity : BaseBindingActivity<ActivityOtpverifyBinding>() {

    @JvmField
    @Autowired(name = "phone_number")
    var phoneNumber: String? = null

    @JvmField
    @Autowired(name = "marketing_consent_data")
    var marketingConsentData: Boolean = false

    @JvmField
    @Autowired(name = "need_restart_countdown")
    var needRestartCountdown: Boolean = false

    @JvmField
    @Autowired(name = "user_payment_passcode")
    var userPaymentPasscode: Boolean = false
    private val viewModel: VerifyViewModel by viewModels()
    lateinit var iBiometricService: IBiometricService

    override fun initViewBinding(binding: ActivityOtpverifyBinding) {
    }

    // Returns true when no phone number was passed in.
    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        // From API 23 the light-status-bar flag gives dark status icons, while older versions get
        // LAYOUT_STABLE instead; both add LAYOUT_FULLSCREEN so content is laid out behind the
        // transparent status bar.
        val flags = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }) or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val decorView: View? = window.decorView
        decorView?.systemUiVisibility = flags
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        // Injection must come before the return below, because until it runs phoneNumber is still
        // null and the check would always report the number as missing.
        ARouter.getInstance().inject(this)
        return phoneNumber.isNullOrEmpty()
    }

    override fun initData() {
        // The same need_restart_countdown extra drives both the resend flag and the restart flag;
        // when no phone number was injected, the view model keeps its own default.
        viewModel.setResendEnabled(needRestartCountdown)
        phoneNumber?.let {
            viewModel.setPhoneNumber(it)
        }
        viewModel.setMarketingConsent(marketingConsentData)
        viewModel.setRestartCountdown(needRestartCountdown)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_otpverify
    }

    override fun onResultReceived(success: Boolean, bundle: Bundle?) {
        if (success) {
            // A null bundle or any other scenario falls to the else branch, which forwards only
            // KEY_CHALLENGE_RESULT true; a failed result posts nothing.
            if (bundle?.getString("scenario") == "SECURE_CAPTCHA") {
                supportFragmentManager.setFragmentResult("VerifyFragment", bundle)
            } else {
                supportFragmentManager.setFragmentResult(
                    "VerifyFragment",
                    bundleOf("KEY_CHALLENGE_RESULT" to success)
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is ignored, and result codes other than 102 and 103 do nothing.
        when (resultCode) {
            103 -> {
                finish()
            }

            102 -> {
                iBiometricService.refresh()
                LoadingUtils.hideLoading(this)
                supportFragmentManager.setFragmentResult(
                    "VerifyFragment",
                    bundleOf("CreateSecurePasscodeSuccess" to true)
                )
            }
        }
    }
}
