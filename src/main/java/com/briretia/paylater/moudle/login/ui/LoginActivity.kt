/*
 * A login screen that hosts a LoginFragment under an edge-to-edge, transparent status bar. It
 * routes results to that fragment through fragment-result keys and can close itself in three ways:
 * a matching activity result, or a LoginEvent while paused. In onResume it reads one-shot intent
 * extras to show a banned-user popup, a forced-logout popup or a failure toast. The isRestored
 * flag skips that step after state restoration, and onNewIntent re-enables it. EventBus
 * registration in initData is paired with unregistration in onDestroy.
 */
package com.briretia.paylater.moudle.login.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseBindingActivity
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.moudle.login.ui.viewmodel.LoginViewModel
import com.briretia.paylater.moudle.login.ui.viewmodel.VerifyViewModel
import com.briretia.paylater.moudle.login_new.LoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.paylater.binding.ActivityLoginBinding
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class LoginActivity : BaseBindingActivity<ActivityLoginBinding>() {
    // Fragment
    private var loginFragment: LoginFragment? = null

    /**
     * Set when the activity is rebuilt from saved state and cleared by onNewIntent; onResume
     * handles the intent extras only while it is false.
     */
    private var isRestored = false
    /**
     * Stops a second banned popup from stacking on an open one; the popup's positive action clears
     * it.
     */
    private var bannedPopupShown = false

    /**
     * True between onPause and onResume; onFinish closes the screen only while it is set.
     */
    private var paused: Boolean = false
    private val requestCodeFirst = 1
    private val requestCodeSecond = 2
    private val loginViewModel by viewModels<LoginViewModel>()
    private val verifyViewModel by viewModels<VerifyViewModel>()

    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        isRestored = savedInstanceState != null
        //状态栏黑色字体，黑色icon
        var systemUiVisibility: Int = 0
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23 (M) for dark status icons. Older devices
        // fall back to LAYOUT_STABLE only.
        systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        systemUiVisibility = systemUiVisibility or
                // Fullscreen layout lets content draw under the status bar, which is then made
                // transparent.
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView?.systemUiVisibility = systemUiVisibility
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)

        return false
    }

    override fun initData() {
        // greenrobot EventBus rejects a second register of the same subscriber, so initData must
        // run once per instance.
        EventBus.getDefault().register(this)
        addLoginFragment()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun addLoginFragment() {
        // After recreation the FragmentManager has already re-added the old LoginFragment; the
        // loop picks that instance up.
        for (fra in supportFragmentManager.fragments) {
            if (fra is LoginFragment) {
                this.loginFragment = fra
            }
        }
        when {
            // For example, on a fresh start the list is empty, so a new LoginFragment is created
            // and added. After recreation the list holds the restored fragment, so the method
            // returns without any transaction.
            supportFragmentManager.fragments.size > 0 -> return
            loginFragment == null -> loginFragment = LoginFragment()
        }
        if (!loginFragment!!.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, loginFragment!!).commit()
        } else {
            supportFragmentManager.beginTransaction().show(loginFragment!!).commit()
        }
    }

    override fun initViewBinding(binding: ActivityLoginBinding) {
        binding.viewModel = this.loginViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun onChallengeResult(result: Boolean, data: Bundle?) {
        // Failed challenges dispatch nothing. A SECURE_CAPTCHA success without a
        // challenge_captcha_rid also dispatches nothing, because the let is skipped.
        if (result) {
            if (data?.getString("scenario") == "SECURE_CAPTCHA") {
                data?.getString("challenge_captcha_rid")?.let {
                    supportFragmentManager.setFragmentResult("TAG_IVS_CAPTCHA",
                        bundleOf("RID" to it))
                }
            } else {
                supportFragmentManager.setFragmentResult("TAG_LOGIN_SUCCESS",
                    bundleOf("KEY_CHALLENGE_RESULT" to result))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For example, requestCode 2 with RESULT_FIRST_USER closes the login screen. Any other
        // resultCode leaves it open.
        if ((requestCode == requestCodeFirst || requestCode == requestCodeSecond) &&
            resultCode == Activity.RESULT_FIRST_USER) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinish(event: LoginEvent) {
        // A LoginEvent is ignored while the screen is resumed; onPause sets paused and onResume
        // clears it.
        if (this.paused) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent lets onResume read the new extras, and resetting isRestored makes
        // sure they are processed.
        setIntent(intent)
        this.isRestored = false
    }

    override fun onPause() {
        super.onPause()
        this.paused = true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        this.isRestored = true
    }

    override fun onResume() {
        super.onResume()
        this.paused = false
        if (!this.isRestored) {
            intent.extras?.apply {
                try {
                    val eventType = getString("use_rexception_status_event_type")
                    val message = getString("use_rexception_status_event_message")
                    // The extras are removed before anything is shown, so a later onResume on the
                    // same intent finds nothing and each message appears once.
                    intent.removeExtra("use_rexception_status_event_type")
                    intent.removeExtra("use_rexception_status_event_message")

                    when {
                        // Cases are checked in order. A BANNED_USER message that arrives while a
                        // banned popup is already open fails the first case and is shown as a
                        // toast. FORCED_LOGOUT shows its popup whether or not a message is
                        // present.
                        eventType == "BANNED_USER" && !message.isNullOrEmpty() && !bannedPopupShown -> {
                            bannedPopupShown = true;
                            CommonPopup.Builder(this@LoginActivity)
                                .setTitle(getString(R.string.general_user_banded_dialog_title))
                                .setContent(message).setPositiveText(ResourceUtils.getString(R.string.got_it))
                                .setCancelable(false)
                                .setPositiveAction {
                                    bannedPopupShown = false
                                }.show(this@LoginActivity)
                        }

                        eventType == "FORCED_LOGOUT" -> {

                            CommonPopup.Builder(this@LoginActivity)
                                .setTitle(ResourceUtils.getString(R.string.challenge_dialog_verify_failed_title))
                                .setContent(ResourceUtils.getString(R.string.challenge_dialog_verify_failed_content))
                                .setCancelable(false)
                                .setTrackName("SecurityVerificationFailed")
                                .setShowClose(false)
                                .setShowNegative(false)
                                .setPositiveText(ResourceUtils.getString(R.string.ok_upper))
                                .show(this@LoginActivity)
                        }

                        message != null -> {
                            ToastUtils.showToast(message, ToastType.FAIL)
                        }
                    }
                } catch (ex: Throwable) {
                    Timber.e(ex)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The current phone number, which may be null, is saved under "phoneNumber".
        outState.putString("phoneNumber", this.loginViewModel.phoneNumber.value)
    }
}
