/*
 * Runs the settings screen: it fills in the version label and wires rows for terms, privacy, the
 * deferred-payment agreement, message settings, language, passcode, logout and account deletion.
 * The view model's loadingState toggles the loading overlay and, each time loading ends, rebuilds
 * the passcode row from the reminders data, and logoutResult drives the logout flow through to the
 * login screen. Account deletion is a chain: the delete tap runs ensureAccountState, which checks
 * for unpaid bills and shows a confirm popup. That popup opens DeleteAccountConfirmDialog, whose
 * fragment result calls tryDeleteAccount. The request may then demand a verification challenge,
 * and a passed challenge reruns it through onChallengeResult.
 */
package com.briretia.paylater.moudle.main.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.flutter.FlutterPageNavigator
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.CommonNavigation
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.ChuckInterceptorSingleton
import com.briretia.core.network.data.SecurityVerification
import com.briretia.core.network.vo.Status
import com.briretia.core.network.vo.asResource as asResourceFlow
import com.briretia.core.network.vo.onError as onFailure
import com.briretia.core.network.vo.onLoading
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ResourceUtils.getString as getStringById
import com.briretia.core.utils.gone as hide
import com.briretia.core.utils.setClickScale
import com.briretia.core.utils.setThrottleClickListener as setDebounceClick
import com.briretia.core.utils.setVisible
import com.briretia.core.utils.visible as show
import com.briretia.core.utils.ToastUtils.showToast as toast
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.moudle.debug.offline.OfflineDebugActivity
import com.briretia.paylater.moudle.main.ui.viewModel.SettingViewModel
import com.briretia.paylater.moudle.me.account.DeleteAccountConfirmDialog
import com.briretia.paylater.moudle.me.message.dialog.DeleteDialog
import com.briretia.paylater.utils.AppUpdateUtils
import com.briretia.paylater.utils.handleVerification
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import app.paylater.binding.ActivitySettingBinding
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.EventOuterClass
import proto.Page
import route.RouteRequest
import timber.log.Timber

open class BaseSettingActivity : BaseActivity<ActivitySettingBinding>() {

    @Inject
    lateinit var chuckInterceptor: ChuckInterceptorSingleton

    @Inject
    lateinit var userRepo: UserRepo

    @Inject
    lateinit var flutterPageRouter: FlutterPageNavigator

    private val viewModel by viewModels<SettingViewModel>()

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil
    /**
     * Counts taps on the version label. tapResetJob sets it back to 0 once taps stop for 500 ms.
     */
    private var debugTapCount = 0
    /**
     * The pending reset for debugTapCount. Each tap cancels it and replaces it.
     */
    private var tapResetJob: Job? = null

    /**
     * On API 23 and above the light status bar flag gives dark icons, and lower versions get
     * LAYOUT_STABLE instead. Both are combined with LAYOUT_FULLSCREEN so the content draws beneath
     * the transparent status bar.
     */
    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        val flags = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }) or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView?.systemUiVisibility = flags
        window.statusBarColor =
            ContextCompat.getColor(this@BaseSettingActivity, android.R.color.transparent)
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    @SuppressLint("SetTextI18n")
    override fun initViewBinding(binding: ActivitySettingBinding) {
        // Joins the localized label with versionName and versionCode. For example, name 2.1.0 and
        // code 210 produce "<label> 2.1.0+210".
        binding.versionTextView.text =
            "${getStringById(R.string.version)} ${com.blankj.utilcode.util.AppUtils.getAppVersionName()}+${com.blankj.utilcode.util.AppUtils.getAppVersionCode()}"

        binding.versionTextView.setOnClickListener(::onVersionClick)

        binding.cusToolbar.setBackClickListener {
            finish()
        }
        binding.tvTerm.setOnClickListener(::onTermsClick)
        binding.tvTerm.setClickScale()
        binding.tvPrivacy.setOnClickListener(::onPrivacyClick)

        binding.tvPrivacy.setClickScale()

        // The deferred-payment agreement row is shown only when the bridge config reports deferred
        // payment as enabled.
        binding.llDeferred.setVisible(BridgeManager.instance.config.isDeferredEnabled())
        binding.tvAgreement.setDebounceClick {
            Analytics.track(
                ActionOuterClass.Action.ButtonClick,
                params = mapOf("buttonName" to "deferredPaymentAgreement")
            )
            // When the agreement map has no "DPA" entry, an empty string is passed on as the URL.
            val dpaUrl = BridgeManager.instance.config.agreementUrls()["DPA"] ?: ""
            WebViewActivity.navigate(
                this@BaseSettingActivity,
                WebViewActivity.Companion.Arguments(
                    url = dpaUrl,
                    title = getString(R.string.purchase_contract_title)
                )
            )
        }
        binding.tvAgreement.setClickScale()

        binding.btnLogout.setOnClickListener(::onLogoutClick)

        binding.btnLogout.setClickScale()
        binding.tvDelete.setDebounceClick {
            // ensureAccountState only launches a coroutine, so this tracking event fires before
            // the user-info fetch finishes.
            ensureAccountState()
            Analytics.track(
                ActionOuterClass.Action.DeleteAccountClick
            )
        }
        binding.LinearLayoutMessage.setDebounceClick {
            Analytics.track(
                ActionOuterClass.Action.ButtonClick,
                params = mapOf("buttonName" to "messageSetting")
            )
            val flutterPage = RouteRequest.RouteRequestBuilder()
                .path("/path/message/setting_page")
                .build()
            flutterPageRouter.navigate(flutterPage)
        }
        val languages = BridgeManager.instance.config.languages()
        // The language row appears only when at least two languages are configured; with zero or
        // one it stays hidden.
        binding.llLanguageSetting.setVisible(languages.size >= 2)
        binding.llLanguageSetting.setDebounceClick {
            ARouter.getInstance().build("/path/language/setting_page").navigation()
        }

        // Each loading change is handed to onDeleteEnabledChanged, which shows or hides the
        // overlay and re-evaluates the passcode row.
        viewModel.loadingState.observe(this) {
            onDeleteEnabledChanged(it)
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            // A bare collect() runs the reminders flow, and the values it emits are discarded
            // here.
            viewModel.fetchReminders().collect()
        }
        // Receives the outcome of DeleteAccountConfirmDialog, bound to this activity's lifecycle.
        // A result without the "DeleteAccountConfirmed" key reads as false, so no deletion starts.
        supportFragmentManager.setFragmentResultListener(
            "DeleteAccountConfirmDialog",
            this
        ) { _, result ->
            val isConfirmed = result.getBoolean("DeleteAccountConfirmed")
            if (isConfirmed) {
                tryDeleteAccount()
            }
        }

        // RUNNING shows the overlay, and FAILED hides it and toasts the message if there is one.
        // Every other status counts as a completed logout: all activities are finished and login
        // opens in a fresh task cleared by NEW_TASK | CLEAR_TASK.
        viewModel.logoutResult.observe(this) { resource ->
            when (resource.status) {
                Status.RUNNING -> LoadingUtils.showLoading(this)
                Status.FAILED -> {
                    LoadingUtils.hideLoading(this)
                    resource.message?.let { toast(it, ToastType.FAIL) }
                }

                else -> {
                    LoadingUtils.hideLoading(this)
                    com.blankj.utilcode.util.ActivityUtils.finishAllActivities()
                    Timber.i("navigator /path/login")
                    ARouter.getInstance().build("/path/login")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .navigation()
                }
            }
        }
    }

    override fun onChallengeResult(passed: Boolean, request: Bundle?) {
        // A passed challenge reruns the whole deletion request. A failed one is only logged, and
        // nothing is shown to the user.
        if (passed) {
            tryDeleteAccount()
        } else {
            Timber.i("Challenge failed")
        }
    }

    override fun getPageInfo(): AnalyticsPage {
        return AnalyticsPage(Page.PageName.Settings, null)
    }

    private fun initPasscode() {
        // A missing reminders object, payment-password entry or displayEntry flag all count as
        // false, which hides the row.
        val show = viewModel.reminders?.paymentPassword?.displayEntry ?: false
        if (show) {
            dataBinding.llPaymentCode.show()
            dataBinding.tvPasscode.setDebounceClick {
                Analytics.track(ActionOuterClass.Action.PasscodeClick)
                // The tap navigates only when the user has no payment password yet; otherwise it
                // just records the click. Request code 0 routes the return through
                // onActivityResult, which refreshes the user info.
                val paymentPasswordExit =
                    userRepo.getUserInfo()?.paymentPassword?.exist ?: false
                if (!paymentPasswordExit) {
                    Timber.i("navigator /path/passcodeActivity")
                    ARouter.getInstance().build("/path/passcodeActivity")
                        .withString("password_type", "payment_password_create")
                        .withString("password_from", "payment_password_create")
                        .navigation(this@BaseSettingActivity, 0)
                }
            }
        } else {
            dataBinding.llPaymentCode.hide()
        }
    }

    /**
     * true shows the overlay. false first rebuilds the passcode row, so it reflects the latest
     * reminders, and then hides the overlay.
     */
    private fun onDeleteEnabledChanged(loading: Boolean) {
        if (loading) LoadingUtils.showLoading()
        else {
            initPasscode()
            LoadingUtils.hideLoading()
        }
    }

    private fun onVersionClick(view: View) {
        debugTapCount += 1
        // Only the exact 20th tap opens the screen. A 21st tap inside the window does nothing more
        // until a pause resets the count; for example, ten quick taps followed by a 600 ms pause
        // start over from 0.
        if (debugTapCount == 20) {
            // Twenty taps on the version label open the offline debug screen.
            val intent = Intent(this, OfflineDebugActivity::class.java)
            startActivity(intent)
        }

        // Reset the counter once taps pause for 500 ms.
        tapResetJob?.let {
            it.cancel()
            Timber.d("Message cancel $debugTapCount")
        }
        // A fresh job per tap becomes the reset coroutine's parent, so cancelling it on the next
        // tap stops the pending delay before it can zero the count.
        tapResetJob = SupervisorJob()
        tapResetJob?.let { job ->
            lifecycleScope.launch(job) {
                delay(500)
                debugTapCount = 0
                Timber.d("Message delay $debugTapCount")
            }
        }
    }

    private fun onTermsClick(view: View) {
        Analytics.track(
            ActionOuterClass.Action.ButtonClick,
            params = mapOf("buttonName" to "termAndConditions")
        )
        // The terms link comes from the bridge config and opens through CommonNavigation, tagged
        // with the "SETTING" source.
        val link = BridgeManager.instance.config.termsUrl()
        CommonNavigation.openWeb(
            this@BaseSettingActivity,
            link,
            getString(R.string.settings_terms_and_conditions),
            fromSource = "SETTING"
        )
    }

    private fun onPrivacyClick(view: View) {
        Analytics.track(
            ActionOuterClass.Action.ButtonClick,
            params = mapOf("buttonName" to "privacyPolicy")
        )
        // Mirrors onTermsClick, using the privacy URL and title instead.
        val link = BridgeManager.instance.config.privacyUrl()
        CommonNavigation.openWeb(
            this@BaseSettingActivity,
            link,
            getString(R.string.privacy_policy),
            fromSource = "SETTING"
        )
    }

    private fun onLogoutClick(view: View) {
        Analytics.track(
            ActionOuterClass.Action.LogoutClick
        )
        // DeleteDialog is reused as the logout confirmation, with logout and cancel labels.
        val deleteDialog = DeleteDialog(
            this,
            getString(R.string.settings_log_out),
            getString(R.string.paylater_cancel)
        )
        deleteDialog.setListener(object : DeleteDialog.Listener {
            override fun onConfirm() {
                Analytics.track(
                    ActionOuterClass.Action.LogoutDialogClickLogout
                )
                // The outcome does not return here; it arrives through the logoutResult observer
                // registered in initData.
                viewModel.logout()
            }

            override fun onCancel() {
                Analytics.track(
                    ActionOuterClass.Action.LogoutDialogClickCancel
                )
                deleteDialog.dismiss()
            }
        })
        deleteDialog.show(this)
    }

    private fun showDeleteAccountDialog() {
        // The user's choice comes back through the fragment result listener in initData, not
        // through a return value.
        DeleteAccountConfirmDialog.show(supportFragmentManager)
    }

    private fun ensureAccountState() {
        // The overlay shows while user info loads and is hidden in onCompletion, so it clears on
        // success, failure or cancellation alike. A null user info or flag counts as no unpaid
        // bills and moves on to the confirm popup. There, the emphasised negative button is the
        // one that continues deletion.
        lifecycleScope.launch {
            viewModel.getUserInfo()
                .onLoading {
                    LoadingUtils.showLoading(this@BaseSettingActivity)
                }
                .onCompletion {
                    LoadingUtils.hideLoading(this@BaseSettingActivity)
                }
                .onSuccess { userInfo ->
                    val hasUnpaidBills = userInfo?.creditInfoNewFlow?.hasUnpaidBills ?: false
                    if (hasUnpaidBills) {
                        showDeleteAccountError()
                    } else {
                        CommonPopup.Builder(this@BaseSettingActivity)
                            .setPositiveText(getString(R.string.do_not_delete))
                            .setNegativeText(getString(R.string.delete_account))
                            .emphasizeNegative(true)
                            .setTitle(getString(R.string.are_you_sure_delete_account))
                            .setTrackName("ConfirmDelete")
                            .setNegativeAction { showDeleteAccountDialog() }
                            .show(this@BaseSettingActivity)
                    }
                }
                .onFailure { e: Throwable?, _, msg ->
                    Timber.e(e)
                    // The error is always logged, but the toast appears only when the failure
                    // carries a message.
                    msg?.let { toast(it, ToastType.FAIL) }
                }
                .collect()
        }
    }

    fun tryDeleteAccount() {
        // The overlay wraps the request and is removed on completion. handleVerification takes
        // responses that demand a challenge and passes their JSON to IVSManager under the
        // "/app/settings" scene. Challenge errors go to handleDeleteError.
        lifecycleScope.launch {
            viewModel.deleteAccount()
                .asResourceFlow()
                .onLoading {
                    LoadingUtils.showLoading(this@BaseSettingActivity)
                }
                .onCompletion {
                    LoadingUtils.hideLoading(this@BaseSettingActivity)
                }
                .handleVerification { json, code, msg ->
                    IVSManager.startChallenge(
                        json,
                        "/app/settings",
                        listener = object : IVSManager.VerificationListener {
                            override fun onError(e: Exception) = handleDeleteError(e)
                            // Records the verification outcome as a Failure event carrying the
                            // code and message of the response that demanded it. A null passed
                            // value is sent as a null param.
                            override fun onVerificationResult(securityVerification: SecurityVerification) {
                                Analytics.track(
                                    ActionOuterClass.Action.DeleteAccountRequestResult,
                                    statusMessage = AnalyticsStatusMessage(
                                        EventOuterClass.StatusMessage.Status.Failure,
                                        message = msg,
                                        code = code
                                    ),
                                    params = mapOf(
                                        "challenges" to com.blankj.utilcode.util.GsonUtils.toJson(securityVerification.challenges),
                                        "token" to securityVerification.token,
                                        "scenario" to securityVerification.scenario,
                                        "passed" to securityVerification.passed?.toString(),
                                    )
                                )
                            }
                        }
                    )
                }
                .onSuccess {
                    Analytics.track(
                        ActionOuterClass.Action.DeleteAccountRequestResult,
                        statusMessage = AnalyticsStatusMessage(
                            EventOuterClass.StatusMessage.Status.Success,
                            code = "SUCCESS"
                        )
                    )
                    // Deletion finishes every activity before opening the deleted-account screen,
                    // so back navigation cannot return to the signed-in app.
                    com.blankj.utilcode.util.ActivityUtils.finishAllActivities()
                    Timber.i("navigator /path/AccountDeletedActivity")
                    ARouter.getInstance().build("/path/AccountDeletedActivity").navigation()
                }
                .onFailure { _: Throwable?, code, msg ->
                    Analytics.track(
                        ActionOuterClass.Action.DeleteAccountRequestResult,
                        statusMessage = AnalyticsStatusMessage(
                            EventOuterClass.StatusMessage.Status.Failure,
                            message = msg,
                            code = code
                        )
                    )
                    // The server-side unpaid-bills rejection shows the same popup as the pre-check
                    // in ensureAccountState, covering bills that appear after that check. Other
                    // failures toast the message if present.
                    if (code == "USER_HAS_UNPAID_BILLS") {
                        showDeleteAccountError()
                    } else {
                        msg?.let { toast(it, ToastType.FAIL) }
                    }
                }
                .collect()
        }
    }

    /**
     * Both the pre-check and the server's rejection share this popup, so its wording covers both
     * paths.
     */
    private fun showDeleteAccountError() {
        CommonPopup.Builder(this)
            .setTitle(title = getString(R.string.unable_to_delete_account))
            .setPositiveText(text = getString(R.string.got_it))
            .setContent(content = getString(R.string.unable_to_delete_account_content))
            .setTrackName(name = "DeleteAccountError")
            .show(this)
    }

    private fun handleDeleteError(e: Exception) {
        // IllegalArgumentException shows a plain "unable to delete" popup.
        // UnsupportedOperationException asks for an app update and links to the store, and any
        // other exception is only logged.
        when (e) {
            is IllegalArgumentException -> {
                CommonPopup.Builder(this)
                    .setTitle(getString(R.string.unable_to_delete_account))
                    .setPositiveText(getString(R.string.got_it))
                    .show(this)
            }

            is UnsupportedOperationException -> {
                CommonPopup.Builder(this)
                    .setTitle(getString(R.string.app_update_needed))
                    .setContent(getString(R.string.app_update_needed_content))
                    .setPositiveText(getString(R.string.update_app))
                    .setNegativeText(getString(R.string.paylater_cancel))
                    .setTrackName("AppUpdate")
                    .setPositiveAction { AppUpdateUtils.openMarket(this@BaseSettingActivity) }
                    .show(this)
            }

            else -> Timber.e(e)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes user info after any returning activity, whatever the request or result code,
        // so the next passcode tap sees whether a password now exists. The overlay is hidden on
        // success and on failure alike.
        lifecycleScope.launch {
            userRepo.fetchUserInfo()
                .asResourceFlow()
                .onLoading {
                    LoadingUtils.showLoading()
                }
                .onSuccess {
                    LoadingUtils.hideLoading()
                }
                .onFailure { _: Throwable?, _, _ ->
                    LoadingUtils.hideLoading()
                }
                .collect()
        }
    }
}
