package com.briretia.paylater.moudle.main.ui.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import backend.Backend
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.LoginWith2FAResponse
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.challenge.ChallengeIdentityActivity
import com.briretia.paylater.challenge.ChallengeOTPActivity
import com.briretia.paylater.challenge.passcode.ChallengePaymentPasscodeActivity
import com.briretia.paylater.challenge.OTPViewModel
import com.briretia.paylater.moudle.main.ui.MainActivity
import com.briretia.paylater.moudle.me.account.DeleteAccountConfirmDialog
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.Utils
import cookie.AppCookieJar
import kotlinx.coroutines.runBlocking
import com.briretia.paylater.logIn
import org.junit.Assert.assertEquals
import com.briretia.paylater.pointSingletonsAtThisApp
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertNull
import com.briretia.paylater.moudle.paypassword.PasswordRepo
import kotlinx.coroutines.flow.collect
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * The settings screen, opened at its route from the main screen of a logged-in user started from
 * the launcher: logging out, and deleting the account through its security checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsTest {

    companion object {
        val backend = Backend()

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            AppEnv.useHost(backend.start())
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The app's one UserRepo, the session user its screens read. */
    private val sessionUserRepo get() = EntryPointAccessors.fromApplication(app, MainViewModelEntryPoint::class.java).userRepo()

    @Before
    fun setUpSingletons() = pointSingletonsAtThisApp()

    @Test
    fun logoutClearsTheSessionAndShowsLogin() {
        logIn("+6581230011")
        val settings = openSettings()
        settings.dataBinding.btnLogout.performClick()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        assertEquals(screenAt("/path/login"), awaitMain { shadowOf(app).nextStartedActivity }.component?.className)
        assertEquals("UNAUTHORIZED", userInfoCode())
    }

    @Test
    fun deleteAccountAsksToConfirmRunsTheCheckAndDeletesTheAccount() {
        val phone = "+6581230012"
        logIn(phone)
        backend.requireVerification("/api/user/delete-account")
        val settings = openSettings()

        askToDelete(settings)

        // The server asks for the security check: the SMS code screen opens.
        val screen = openNext(ChallengeOTPActivity::class.java)
        awaitMain { ViewModelProvider(screen)[OTPViewModel::class.java].sendResult.value }
        screen.dataBinding.pinEt.setText(backend.lastIssuedOtp())

        // The passed check comes back to the settings, which delete the account and close the app's screens.
        val deleting = openNext(SettingsActivity::class.java)
        awaitMain { userInfoCode().takeIf { it == "UNAUTHORIZED" } }
        awaitMain { deleting.isFinishing.takeIf { it } }

        // The number logs in again as a new account.
        assertEquals("True", logIn(phone).isFirstLogin)
    }

    @Test
    fun deleteAccountThroughTheIdAndPasscodeChecksShowsEachWrongPasscodeAndPassesTheUsersOwn() {
        val phone = "+6581230014"
        logIn(phone)
        backend.requireVerification("/api/user/delete-account", checks = listOf("IVS_IC_DOB", "SECURE_PASSCODE"))
        val settings = openSettings()
        // On record: the ID details, and 135790 hashed as the passcode set-up sends it (keyed with the user's id).
        val userId = awaitMain { sessionUserRepo.getUserInfo()?.userId }
        val hash = EncryptUtils.encryptHmacSHA256ToString("135790", EncryptUtils.encryptHmacSHA256ToString("135790", userId))
        backend.recordUser(phone, icNumber = "S1234567D", dateOfBirth = "31/01/1990", passcodeHash = hash)
        askToDelete(settings)

        val identity = openNext(ChallengeIdentityActivity::class.java).dataBinding
        identity.identityNumber.editTextView.setText("S1234567D")
        identity.identityDob.editTextView.setText("31/01/1990")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        identity.btnVerify.performClick()

        // Each wrong passcode shows the message again; the user's own passes the check.
        val passcode = openNext(ChallengePaymentPasscodeActivity::class.java).dataBinding
        for (wrong in listOf("111111", "222222")) {
            passcode.passcode.setText(wrong)
            assertEquals("The passcode is incorrect", awaitMain { passcode.tvError.text.toString().takeIf { passcode.tvError.isShown } })
        }
        passcode.passcode.setText("135790")
        val deleting = openNext(SettingsActivity::class.java)
        assertEquals(true, deleting.intent.getBooleanExtra("ivs_result", false))
        awaitMain { userInfoCode().takeIf { it == "UNAUTHORIZED" } }
        awaitMain { deleting.isFinishing.takeIf { it } }
    }

    @Test
    fun thePaymentPasscodeRowOpensTheCreateStepOnlyWhileTheUserHasNone() {
        logIn("+6581230013")
        val settings = openSettings()
        // The row takes taps once the reminders have shown it, half a second after the last one.
        awaitMain { settings.dataBinding.tvPasscode.takeIf { it.hasOnClickListeners() } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settings.dataBinding.tvPasscode.performClick()
        val create = awaitMain { shadowOf(app).nextStartedActivity }
        assertEquals("payment_password_create", create.getStringExtra("password_type"))

        // The create step sets one and returns: the settings fetch the user info again.
        runBlocking { PasswordRepo(ApiFactory(app)).createPaymentPassword("hash").collect() }
        shadowOf(settings).receiveResult(create, 100, null)
        awaitMain { sessionUserRepo.getUserInfo()?.paymentPassword?.exist?.takeIf { it } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settings.dataBinding.tvPasscode.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private fun logIn(phone: String): LoginWith2FAResponse {
        AppCookieJar.getInstance().clear()
        val api = ApiFactory(app).getService(CommonBizApi::class.java)
        return runBlocking {
            val login = logIn(api, backend, phone)
            assertEquals("SUCCESS", login.code)
            login.data!!
        }
    }

    /** The user-info answer's code, asked through the app's client (its session cookie). */
    private fun userInfoCode(): String? = runBlocking { UserRepo(ApiFactory(app)).requestUserInfo()?.code }

    /** Starts the app from its launcher up to the main screen, then opens the settings at their route. */
    private fun openSettings(): SettingsActivity {
        var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var main: Activity? = null
        while (main == null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next!!.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, next).setup().get()
            if (activity is MainActivity) main = activity else next = awaitMain { shadowOf(app).nextStartedActivity }
        }
        ARouter.getInstance().build("/app/settings").navigation(main)
        val intent = awaitMain { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == SettingsActivity::class.java.name } }
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
    }

    /** Taps Delete account and confirms twice: the warning (its emphasised button deletes), then the last confirmation. */
    private fun askToDelete(settings: SettingsActivity) {
        settings.dataBinding.tvDelete.performClick()
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        val confirm = awaitMain { settings.supportFragmentManager.findFragmentByTag(DeleteAccountConfirmDialog.TAG) as? DeleteAccountConfirmDialog }
        awaitMain { (confirm.dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE) }.performClick()
    }

    /** Builds the screen the app starts next, which is to be a [type]. */
    private fun <T : Activity> openNext(type: Class<T>): T {
        val intent = awaitMain { shadowOf(app).nextStartedActivity }
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun latestDialog(): AlertDialog = awaitMain { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }

    private fun screenAt(path: String): String? =
        ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }.destination?.name

    /** Runs the main looper (and its clock) until [value] gives something (requests answer on other threads). */
    private fun <T> awaitMain(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(20)
        }
    }
}
