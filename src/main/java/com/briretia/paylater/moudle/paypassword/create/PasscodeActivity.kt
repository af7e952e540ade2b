/*
 * Runs a passcode entry screen whose behaviour depends on the "password_type" intent extra.
 * onCreate reads the type and source before anything else, and builds a FlowEngine only for
 * "secure_password_challenge". initData then has PasscodeStateFactory build a BasePasscodeState,
 * passes it the intent extras and calls start. Text edits and action button clicks go to that
 * state. Successful results also go to it, unless they come from the secure forget or change
 * flows, which reopen this route. Result codes 100, 102 and 103 from later screens are passed back
 * to the caller and close this screen.
 */
package com.briretia.paylater.moudle.paypassword.create

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.FlowConfig
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.utils.setThrottleClickListener as setSingleClick
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.paypassword.PasswordViewModel
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import app.paylater.binding.ActivityPayPasswordBinding as PasscodeBinding
import biometric.IBiometricService
import proto.Page
import router.RouterHelper
import timber.log.Timber

class PasscodeActivity : BasePasswordActivity<PasscodeBinding>() {
    @Autowired
    lateinit var iBiometricService: IBiometricService

    @Autowired
    lateinit var deepLinkHandler: DeepLinkHandler

    private val viewModel: PasswordViewModel by viewModels()

    /**
     * Assigned in initData; the text watcher and the action button both call into it, so it must
     * be set before either fires.
     */
    private lateinit var passcodeState: BasePasscodeState
    /**
     * Only initialised when passwordType is "secure_password_challenge"; every use below sits
     * behind that same check, because reading an unset lateinit throws.
     */
    private lateinit var flowEngine: FlowEngine

    /**
     * These defaults are replaced in onCreate, where a missing type falls back to
     * "secure_password_challenge" rather than this value.
     */
    private var passwordType = "payment_password_create"
    private var passwordFrom = "payment_password_create"

    override fun getLayoutId() = R.layout.activity_pay_password

    /**
     * Several types share a page: create and re-type both report CreatePasscode, and verify and
     * challenge both report EnterSecurePasscode. Any type not listed reports no page (null).
     */
    override val analyticsPage: AnalyticsPage? get() {
        return when (passwordType) {
            "payment_password_create" -> AnalyticsPage(Page.PageName.CreatePasscode, null)
            "payment_password_re_type" -> AnalyticsPage(Page.PageName.CreatePasscode, null)
            "secure_password_verify" -> AnalyticsPage(Page.PageName.EnterSecurePasscode, null)
            "payment_password_change" -> AnalyticsPage(Page.PageName.ChangePasscode, null)
            "payment_password_disable" -> AnalyticsPage(Page.PageName.DeletePasscode, null)
            "secure_password_create" -> AnalyticsPage(Page.PageName.CreateSecurePasscode, null)
            "secure_password_re_type" -> AnalyticsPage(Page.PageName.ConfirmSecurePasscode, null)
            "secure_password_challenge" -> AnalyticsPage(Page.PageName.EnterSecurePasscode, null)
            else -> null
        }
    }

    /**
     * Lets content draw under a transparent status bar. On API 23 and above it adds the light
     * status bar flag; below that it adds LAYOUT_STABLE instead.
     */
    override fun initWindow(savedInstanceState: Bundle?): Boolean {
        var flag = 0
        flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        flag = flag or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        window.decorView?.systemUiVisibility = flag
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override fun initViewBinding(binding: PasscodeBinding) {
        binding.titleBar.setBackClickListener {
            // The back arrow sends result 103, the same code as the system back in onBackPressed,
            // so callers see both as one exit.
            setResult(103)
            finish()
        }

        binding.passwordView.updateLayoutParams {
            // Scales a 315-wide design to the screen with integer division; on a 1080 px screen,
            // 1080 * 315 = 340200, and 340200 / 375 gives 907 px.
            width = (ScreenUtils.getScreenWidth() * 315) / 375
        }

        binding.passwordView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Called on every edit, deletions included, before the completeness check.
                passcodeState.onInputChanged()
                // The passcode is complete once the input fills the view's length
                if (s != null && binding.passwordView.length == s.length) {
                    passcodeState.onInputComplete()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.actionButton.setSingleClick {
            passcodeState.onActionClick()
        }
        // The layout is shared with PasscodeNewActivity: this screen goes on with its action
        // button, and its steps show their own forget link.
        binding.actionButton.visibility = View.VISIBLE
        binding.forgotPasscodeTv.visibility = View.GONE
    }

    override fun initData() {
        val passcodeActivity = this
        // The factory picks the concrete state from passwordType and passwordFrom.
        passcodeState = PasscodeStateFactory(
            passcodeActivity,
            lifecycleScope,
            binding,
            viewModel,
            iBiometricService
        ).create(
            passwordType,
            passwordFrom
        )
        with(passcodeState) {
            // Missing string extras become empty strings and missing booleans become false, so the
            // state never receives null here.
            setPassword(intent.getStringExtra("password") ?: "")
            setStageToken(intent.getStringExtra("stage_token") ?: "")
            setPhoneNumber(intent.getStringExtra("phone_number") ?: "")
            setUserId(intent.getStringExtra("user_id") ?: "")
            setMarketingConsentData(intent.getBooleanExtra("marketing_consent_data", false))
            setUserPaymentPasscode(intent.getBooleanExtra("user_payment_passcode", false))
            setAbleSwitchToSmsOtp(intent.getBooleanExtra("able_switch_to_sms_otp", false))
            setFromNeedMoreLoginVerify(intent.getBooleanExtra("from_need_more_login_verify", false))
            if (passwordType == "secure_password_challenge") {
                // The deep link handler is set on the engine before the state receives that
                // engine.
                flowEngine.setDeepLinkHandler(deepLinkHandler)
                setFlowEngine(flowEngine)
                // These run after the intent extras above, so the flow bundle's token
                // and user id replace them.
                setStageToken(flowEngine.getFlowBundle().getString("token", ""))
                setUserId(flowEngine.getFlowBundle().getString("user_id", ""))
            }
            // start runs only after every setter, so it sees the final token and user id.
            start()
        }
    }

    private fun showPasswordKeyboard(activity: PasscodeActivity) {
        KeyboardUtils.showSoftInput(activity.binding.passwordView)
    }

    override fun handleResult(isSuccess: Boolean, result: Bundle?) {
        if (isSuccess) {
            // Only successful results are handled; a failed one is dropped without reaching the
            // state. For forget or change, the result's "token" is sent on as "stage_token" and
            // "user_input_mobileNumber" as "phone_number", while deepLink and EntrySourcePageName
            // are copied from this screen's own intent.
            if (result?.getString("password_from") == "secure_password_forget" ||
                result?.getString("password_from") == "secure_password_change"
            ) {
                Timber.i("navigator /path/passcodeActivity")
                RouterHelper.getInstance().build("/path/passcodeActivity")
                    .withString("password_type", result?.getString("password_type"))
                    .withString("password_from", result?.getString("password_from"))
                    .withString("stage_token", result?.getString("token"))
                    .withString("phone_number", result?.getString("user_input_mobileNumber"))
                    .withString("deepLink", intent?.getStringExtra("deepLink"))
                    .withString("EntrySourcePageName", intent?.getStringExtra("EntrySourcePageName"))
                    .withString("user_id", result?.getString("user_id"))
                    .navigation(this, 0)
            } else {
                passcodeState.handleResult(isSuccess, result)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these three codes are passed up and close the screen; any other code leaves it
        // open.
        when (resultCode) {
            100 -> {
                setResult(100)
                finish()
            }
            102 -> {
                setResult(102)
                finish()
            }
            103 -> {
                setResult(103)
                finish()
                // finish only asks for the activity to close, so the binding can still be used to
                // clear the typed digits.
                binding.passwordView.setText("")
            }
        }
    }

    override fun onBackPressed() {
        setResult(103)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Posting through the view runs the keyboard call on the main thread after 100 ms, on
        // every resume.
        binding.passwordView.postDelayed(
            {
                showPasswordKeyboard(this)
            },
            100
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Because a missing type falls back to "secure_password_challenge", an intent with no type
        // takes the flow engine path below.
        passwordType = intent.getStringExtra("password_type")
            ?: "secure_password_challenge"
        passwordFrom = intent.getStringExtra("password_from")
            ?: "payment_password_create"

        if (passwordType == "secure_password_challenge") {
            // The engine is given a callback that finishes this screen.
            flowEngine = FlowEngine(FlowConfig(), {
                finish()
            })
            flowEngine.initFromIntent(intent)
        }
        // The engine exists before super.onCreate, ahead of any setup the base class does there.
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The type is not read again from the new intent, so the type from the first launch
        // decides whether the engine is told.
        if (passwordType == "secure_password_challenge") {
            flowEngine.onNewIntent(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the soft keyboard attached to the password field after the base teardown.
        KeyboardUtils.hideSoftInput(binding.passwordView)
    }

    companion object
}
