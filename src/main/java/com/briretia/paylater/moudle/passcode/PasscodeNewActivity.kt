/*
 * Runs one secure-passcode screen in three modes, chosen by the password_type extra: challenge
 * (the default) checks an entered passcode inside a flow engine, create collects a new passcode,
 * and re_type confirms it. onCreate reads the mode extras before the base-class onCreate runs.
 * Typed input and button taps become PasscodeIntent actions for the view model, whose state
 * redraws the screen and whose PasscodeEvent values come back through dispatchEvent. Create mode
 * opens this same route again in re_type mode for a result, and onActivityResult passes result
 * codes 100, 102 and 103 back up that chain.
 */
package com.briretia.paylater.moudle.passcode

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvi.base.ScanIntentContract
import com.briretia.commonbiz.mvi.base.collectState
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.LoadingUtils.hideLoading
import com.briretia.core.utils.setThrottleClickListener as onClick
import com.briretia.core.utils.ToastUtils.showToast
import com.briretia.core.utils.ResourceUtils.getString as stringRes
import com.briretia.core.utils.visible
import com.briretia.core.utils.setVisible as visibleOrGone
import com.briretia.core.utils.visibleOrInvisible
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.challenge.ChallengeStyle
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.challenge.prepareChallenge
import com.briretia.paylater.challenge.task.ForgotTaskFactory
import com.briretia.paylater.challenge.task.RequestGlobalUserInfoTaskFactory
import com.briretia.paylater.challenge.task.TaskCallback
import com.blankj.utilcode.util.KeyboardUtils
import app.paylater.binding.ActivityPayPasswordBinding
import inject.AppViewModelFactory
import javax.inject.Inject
import proto.ActionOuterClass
import proto.Page
import com.briretia.paylater.service.message.FirebaseToken
import timber.log.Timber
import unnamed.canSwitchChallenge
import unnamed.challengeType
import unnamed.encryptionMobileNumber
import unnamed.phoneNumber
import unnamed.setStageToken
import unnamed.setUserId
import unnamed.showChallengeError
import unnamed.stageToken
import unnamed.userId

@Route(path = "/path/passcodeActivity")
class PasscodeNewActivity : BasePasscodeActivity<ActivityPayPasswordBinding, PasscodeIntent, PasscodeState, PasscodeEvent, PasscodeViewModel>() {

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory
    @Inject
    lateinit var serviceProvider: AppsFlyerService
    @Inject
    lateinit var globalConfig: GlobalConfigUtil
    @Inject
    lateinit var deviceInfoService: DeviceInfoService
    @Inject
    lateinit var lifecycleViewModelFactory: FirebaseToken
    @Inject
    lateinit var userRepo: UserRepo
    @Inject
    lateinit var requestGlobalUserInfoTaskFactory: RequestGlobalUserInfoTaskFactory
    @Inject
    lateinit var forgotTaskFactory: ForgotTaskFactory
    /**
     * Defaults used when the launching intent has no password_type or password_from extra;
     * onCreate overwrites both before the base class is created.
     */
    private var passwordType: String = "secure_password_challenge"
    private var passwordFrom: String = "secure_password_create"

    companion object {
        private const val UI_FLAG_SHOW_FOREGROUND = 0x400
        private const val UI_FLAG_LIGHT_STATUS_BAR = 0x2000
    }

    /**
     * The factory is built lazily on first access, so it captures whatever passwordType holds at
     * that moment; onCreate sets it from the intent first.
     */
    override val viewModel: PasscodeViewModel by viewModels { createViewModelFactory() }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return PasscodeViewModelFactory(passwordType, this, defaultViewModelProviderFactory)
    }

    override fun getLayoutId() = R.layout.activity_pay_password

    /**
     * Casts without a check, so any contract event that is not a PasscodeEvent throws
     * ClassCastException here.
     */
    override fun dispatchEvent(event: ScanIntentContract) {
        handleEvent(event as PasscodeEvent)
    }

    private fun handleEvent(event: PasscodeEvent) {
        when (event) {
            is PasscodeEvent.ChallengeSuccess -> handleChallengeSuccess(event)
            is PasscodeEvent.ErrorEvent -> handleErrorEvent(event)
            PasscodeEvent.NextClick -> navigateToRetype()
            PasscodeEvent.PasscodeUpdated -> handlePasscodeUpdated()
            PasscodeEvent.ClearInput -> dataBinding.passwordView.setText("")
            PasscodeEvent.Close -> finish()
        }
    }

    /**
     * Clears the input and keyboard before handing control back to the flow engine. The stage
     * token is replaced only when the response carries one, while the user id is always written,
     * even as null.
     */
    private fun handleChallengeSuccess(event: PasscodeEvent.ChallengeSuccess) {
        hideLoading()
        KeyboardUtils.hideSoftInput(dataBinding.passwordView)
        dataBinding.passwordView.setText("")
        event.challengeResponse?.token?.let { flowEngine.setStageToken(it) }
        flowEngine.setUserId(event.challengeResponse?.userId)
        flowEngine.proceed(true)
    }

    /**
     * Every error clears the typed passcode first, so a retry starts from empty input; the error
     * code then picks between a challenge error view, a blocking popup or a plain toast.
     */
    private fun handleErrorEvent(event: PasscodeEvent.ErrorEvent) {
        hideLoading()
        dataBinding.passwordView.setText("")
        when (event.errorCode) {
            "INCORRECT_PAYMENT_PASSWORD" -> {
                flowEngine.showChallengeError(this, event.challengeResponse)
            }

            "TOKEN_EXPIRED" -> {
                // The popup cannot be dismissed by back, outside touch or a close button, so the
                // only way out is the OK action, which hands the message to the flow engine.
                CommonPopup.Builder(this)
                    .setTitle(event.errorMessage ?: "")
                    .setPositiveText(stringRes(R.string.ok))
                    .setTrackName("Error")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setShowClose(false)
                    .setPositiveAction {
                        flowEngine.handleError(event.errorMessage)
                    }
                    .show(this)
            }

            "IVS_ACCOUNT_BLOCK" -> {
                flowEngine.showChallengeError(this, event.challengeResponse)
            }

            "PAYMENT_PASSWORD_INCORRECT_BLOCK" -> {
                // The positive button starts the forgot-passcode task; the negative button has no
                // action set.
                CommonPopup.Builder(this)
                    .setTitle(event.errorMessage ?: "")
                    .setPositiveText(stringRes(com.briretia.resources.R.string.forget_passcode))
                    .setNegativeText(stringRes(com.briretia.resources.R.string.ok_upper))
                    .setCancelable(false)
                    .setPositiveAction {
                        startForgotPasscodeFlow()
                    }
                    .show(this)
            }

            else -> {
                // Unknown codes with a null message show nothing at all.
                event.errorMessage?.let { message ->
                    showToast(message, ToastType.FAIL)
                }
            }
        }
    }

    /**
     * Reached on the re_type screen after the view model reports the new passcode as saved. When
     * the chain began from create, a user-info task runs: on success the screen finishes without
     * setting a result, and on failure it finishes with 103. Any other origin finishes with 102.
     */
    private fun handlePasscodeUpdated() {
        showToast(stringRes(R.string.secure_passcode_updated), ToastType.SUC)
        val userId = intent.getStringExtra("user_id")
        val isFirstLogin = intent.getBooleanExtra("is_first_login", false)
        val canEnableDeviceBio = intent.getBooleanExtra("can_enable_device_bio", false)
        if (passwordFrom == "secure_password_create") {
            requestGlobalUserInfoTaskFactory.create(
                userId = userId,
                isFirstLogin = isFirstLogin,
                canEnableDeviceBio = canEnableDeviceBio,
                deepLink = intent?.getStringExtra("deepLink"),
                entrySourcePageName = intent?.getStringExtra("EntrySourcePageName"),
            ).execute(this, onResult = object : TaskCallback {
                override fun onSuccess() {
                    finish()
                }

                override fun onFailure(code: String?, message: String?) {
                    setResult(103)
                    finish()
                }
            })
        } else {
            setResult(102)
            finish()
        }
    }

    /**
     * Launches this same route in re_type mode, forwarding the typed passcode and the session
     * extras from this screen's intent. Request code 1 makes the child's result arrive in
     * onActivityResult, which reads only resultCode. The input is cleared right after launching,
     * so returning to this screen shows an empty field.
     */
    private fun navigateToRetype() {
        Analytics.track(ActionOuterClass.Action.NextClick)
        val stageToken = intent.getStringExtra("stage_token").orEmpty()
        val userId = intent.getStringExtra("user_id").orEmpty()
        val isFirstLogin = intent.getBooleanExtra("is_first_login", false)
        val canEnableDeviceBio = intent.getBooleanExtra("can_enable_device_bio", false)
        val phoneNumber = intent.getStringExtra("phone_number").orEmpty()
        Timber.i("navigator /path/passcodeActivity")
        ARouter.getInstance().build("/path/passcodeActivity")
            .withString("password_type", "secure_password_re_type")
            .withString("password_from", passwordFrom)
            .withString("password", dataBinding.passwordView.text.toString())
            .withString("stage_token", stageToken)
            .withString("user_id", userId)
            .withBoolean("is_first_login", isFirstLogin)
            .withBoolean("can_enable_device_bio", canEnableDeviceBio)
            .withString("phone_number", phoneNumber)
            .withString("deepLink", intent?.getStringExtra("deepLink"))
            .withString("EntrySourcePageName", intent?.getStringExtra("EntrySourcePageName"))
            .navigation(this, 1)
        dataBinding.passwordView.setText("")
    }

    /**
     * The phone number is sent only when no user is logged in; otherwise it is null and the stored
     * user's id identifies the account.
     */
    private fun startForgotPasscodeFlow() {
        forgotTaskFactory.create(
            phoneNumber = if (!userRepo.isLogin()) this@PasscodeNewActivity.intent.getStringExtra("phone_number") else null,
            userId = userRepo.getUserInfo()?.userId,
            encryptionMobileNumber = this@PasscodeNewActivity.intent.getStringExtra("encryptionMobileNumber"),
            needScanFace = false,
        ).execute(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    private fun bindViews(binding: ActivityPayPasswordBinding) {
        // Lets the title shrink from 24 to 10 in steps of 1, with unit 1 (dip), so long titles fit
        // on one line.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvTitle, 10, 24, 1, 1)
        binding.toolbar.setBackClickListener { onBackPressed() }
        binding.ivClose.setOnClickListener { showConfirmDialog() }
        binding.passwordView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Input counts as valid only when the text length equals the view's length value;
                // with null text the length is taken as 0.
                viewModel.handleAction(PasscodeIntent.InputValid(binding.passwordView.length == (sequence?.length ?: 0)))
                // submit once the full passcode has been entered
                if (sequence != null) {
                    // Submits automatically once the text reaches that length, so the confirm
                    // button is only a second path to the same Submit-style handling.
                    if (binding.passwordView.length == sequence.length) {
                        viewModel.handleAction(PasscodeIntent.PasswordChanged(sequence.toString()))
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) = Unit
        })
        binding.btConfirm.onClick {
            val password = binding.passwordView.text.toString()
            viewModel.handleAction(PasscodeIntent.Submit(password))
        }
        dataBinding.forgotPasscodeTv.onClick {
            Analytics.track(ActionOuterClass.Action.ForgotPasscodeClick)
            startForgotPasscodeFlow()
        }
        // Focus is requested in a posted runnable so it runs after the view is attached and laid
        // out.
        binding.passwordView.post {
            binding.passwordView.requestFocus()
        }
        // The challenge header appears only in challenge mode and only when
        // ChallengeStyle.fromType recognises the engine's challenge type; otherwise it keeps its
        // layout visibility.
        if (passwordType == "secure_password_challenge") {
            ChallengeStyle.fromType(flowEngine.challengeType()).let { challengeStyle ->
                if (challengeStyle != null) {
                    dataBinding.checkChallengeContainer.root.visible()
                    dataBinding.checkChallengeContainer.icon.setImageResource(challengeStyle.imageId)
                    dataBinding.checkChallengeContainer.title.text = getString(challengeStyle.titleId)
                    dataBinding.checkChallengeContainer.otherMethod.onClick {
                        IVSManager.switchChallenge(flowEngine.extras)
                        Analytics.track(
                            ActionOuterClass.Action.OtherMethodClick,
                            params = mapOf("verificationChannel" to flowEngine.challengeType())
                        )
                    }
                }
            }
        }
    }

    override fun observeUiState() {
        // Runs for each emitted state. The confirm button is made invisible rather than gone while
        // progress shows, so the layout does not shift, whereas the close icon and toolbar are
        // removed entirely when hidden.
        collectState(viewModel, this) { state ->
            dataBinding.btConfirm.isEnabled = state.inputValid
            dataBinding.btConfirm.text = state.confirmText
            dataBinding.tvTitle.text = state.getTitle()
            dataBinding.tvDescription.text = state.getDescription()
            dataBinding.btConfirm.visibleOrInvisible(!state.progressVisible)
            dataBinding.clOptions.visibleOrInvisible(!state.challengeContainerInvisible)
            dataBinding.ivClose.visibleOrGone(state.closeVisible)
            dataBinding.toolbar.visibleOrGone(state.backOpVisible)
        }
    }

    override fun eventPage(): AnalyticsPage {
        // Maps the mode to an analytics page; an unexpected password_type is reported as PageNull.
        return when (passwordType) {
            "secure_password_create" -> AnalyticsPage(Page.PageName.CreateSecurePasscode, null)
            "secure_password_re_type" -> AnalyticsPage(Page.PageName.ConfirmSecurePasscode, null)
            "secure_password_challenge" -> AnalyticsPage(Page.PageName.EnterSecurePasscode, null)
            else -> AnalyticsPage(Page.PageName.PageNull, null)
        }
    }

    /**
     * Staying does nothing; leaving finishes with 103, the same code used for an abandoned flow on
     * back press.
     */
    private fun showConfirmDialog() {
        CommonPopup.Builder(this)
            .setTitle(stringRes(R.string.login_confirm_exit))
            .setContent(stringRes(R.string.password_retention_message))
            .setPositiveText(stringRes(R.string.login_stay_and_continue))
            .setPositiveAction { }
            .setNegativeText(stringRes(R.string.login_leave_confirm_leave))
            .setNegativeAction {
                setResult(103)
                finish()
            }
            .show(this)
    }

    override fun beforeInflate(savedInstanceState: Bundle?): Boolean {
        // Only challenge mode prepares the challenge and copies the flow engine's session values
        // into this activity's intent, which later reads them as if they had been passed in.
        if (passwordType == "secure_password_challenge") {
            prepareChallenge()
            putResultExtras()
        }
        // updating the status bar dark contents icons
        @Suppress("DEPRECATION")
        window.decorView?.systemUiVisibility = UI_FLAG_LIGHT_STATUS_BAR or UI_FLAG_SHOW_FOREGROUND
        // updates the status bar color
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override fun initDataBinding(dataBinding: ActivityPayPasswordBinding) {
        dataBinding.let { bindViews(it) }
    }

    /**
     * In challenge mode the flow engine decides what back means. Re_type returns without a result
     * so the create screen stays open, and create returns 103.
     */
    override fun onBackPressed() {
        when (passwordType) {
            "secure_password_challenge" -> flowEngine.goBack(false)
            "secure_password_re_type" -> super.onBackPressed()
            else -> {
                setResult(103)
                super.onBackPressed()
            }
        }
    }

    /**
     * Writes into the activity's own intent, not any new intent passed in. able_switch_to_sms_otp
     * is true only when switching is allowed and the alternativeName extra equals OTP.
     */
    private fun putResultExtras() {
        intent?.putExtra("stage_token", flowEngine.stageToken())
        intent?.putExtra("user_id", flowEngine.userId())
        intent?.putExtra("phone_number", flowEngine.phoneNumber())
        intent?.putExtra("encryptionMobileNumber", flowEngine.encryptionMobileNumber())
        intent?.putExtra("able_switch_to_sms_otp", flowEngine.canSwitchChallenge() && flowEngine.extras.getString("alternativeName") == "OTP")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate so that the lazy view-model factory, beforeInflate and
        // bindViews see the intent's mode rather than the defaults.
        passwordType = intent.getStringExtra("password_type") ?: "secure_password_challenge"
        passwordFrom = intent.getStringExtra("password_from") ?: "secure_password_create"
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The requestCode is ignored, so any child result with one of these codes is handled. A
        // 102 from the child ends this screen too, except in challenge mode, where the screen
        // stays open.
        when (resultCode) {
            100 -> setResult(100).also { finish() }
            102 -> {
                if (passwordType != "secure_password_challenge") {
                    setResult(102).also { finish() }
                }
            }
            // The field is cleared after finish() is called, because finish only schedules the
            // close and the view still exists.
            103 -> {
                setResult(103).also { finish() }
                dataBinding.passwordView.setText("")
            }
        }
    }

    /**
     * Only challenge mode forwards the new intent to the flow engine and refreshes the copied
     * session values; other modes ignore it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (passwordType == "secure_password_challenge") {
            flowEngine.onNewIntent(intent)
            putResultExtras()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base onDestroy, so the binding must still be usable at this point.
        KeyboardUtils.hideSoftInput(dataBinding.passwordView)
    }
}
