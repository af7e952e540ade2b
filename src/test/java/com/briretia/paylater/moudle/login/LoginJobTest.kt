package com.briretia.paylater.moudle.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import backend.Backend
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.user.UserApi
import com.briretia.core.network.ApiFactory
import kotlinx.coroutines.runBlocking
import com.briretia.commonbiz.R
import com.briretia.paylater.challenge.ChallengeOTPActivity
import com.briretia.paylater.moudle.login.ui.OTPVerifyActivity
import com.briretia.paylater.moudle.login_new.LoginNewActivity
import com.briretia.paylater.moudle.passcode.PasscodeNewActivity
import com.briretia.paylater.pointSingletonsAtThisApp
import com.briretia.core.bridge.BridgeManager
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import dagger.hilt.android.EntryPointAccessors
import com.briretia.core.utils.AppEnv
import cookie.AppCookieJar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The login as a new user does it: from the launcher through the splash to the login screen, a
 * number, the terms, the SMS code screen, a wrong code, the right one, then where a new user goes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LoginJobTest {
    companion object {
        val backend = Backend()

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            AppEnv.useHost(backend.start())
        }
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lets the screen's timers and requests run until it opens the next screen or goes quiet. */
    private fun next(activity: Activity, until: () -> Boolean = { false }): Intent? {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            shadowOf(activity.application).nextStartedActivity?.let { return it }
            if (until()) return null
            Thread.sleep(20)
        }
        return null
    }

    private fun loginScreen(): LoginNewActivity {
        AppCookieJar.getInstance().clear()
        val app = RuntimeEnvironment.getApplication()
        val launcher = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val splash = open(next(launcher)!!)
        val login = open(next(splash)!!) as LoginNewActivity
        // The splash's own requests (a new user's are refused, which clears the cookies) answer
        // first, as they do while a person types a number.
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return login
    }

    private fun LoginNewActivity.type(number: String) {
        dataBinding.hintEditText.setText(number)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types the number, ticks every box of the terms and taps Next: gives the screen the login opens. */
    private fun submitNumber(number: String): Intent {
        val login = loginScreen()
        next(login) { login.dataBinding.configurationWidget.childCount > 0 }
        login.type(number)
        val form = login.dataBinding.configurationWidget
        for (i in 0 until form.childCount) (form.getChildAt(i) as? CheckBox)?.isChecked = true
        assertTrue(login.dataBinding.submitButton.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        login.dataBinding.submitButton.performClick()
        return next(login)!!
    }

    /** A new number: the code is sent, the code screen opens. */
    private fun codeScreen(number: String): OTPVerifyActivity {
        val intent = submitNumber(number)
        assertEquals(OTPVerifyActivity::class.java.name, intent.component!!.className)
        assertNotNull(backend.lastIssuedOtp())
        return open(intent) as OTPVerifyActivity
    }

    private fun OTPVerifyActivity.enter(code: String): Intent? {
        val input = findViewById<android.widget.TextView>(R.id.verifyCodeInputLayout)
        input.setText(code)
        return next(this) { ShadowToast.getTextOfLatestToast() != null }
    }

    @Before
    fun pointSingletons() = pointSingletonsAtThisApp()

    @Test
    fun anEmptyOrMalformedNumberIsRefusedWithTheScreensMessage() {
        val login = loginScreen()
        login.type("")
        assertFalse(login.dataBinding.submitButton.isEnabled)
        login.type("61234567")
        assertFalse(login.dataBinding.submitButton.isEnabled)
        assertEquals(View.VISIBLE, login.dataBinding.hintText.visibility)
        assertEquals("Please enter a valid mobile number", login.dataBinding.hintText.text.toString())
        login.type("81234567")
        assertEquals(View.GONE, login.dataBinding.hintText.visibility)
    }

    @Test
    fun aWrongCodeShowsTheError() {
        val verify = codeScreen("91234567")
        val code = backend.lastIssuedOtp()!!
        assertEquals(null, verify.enter(if (code == "000000") "111111" else "000000"))
        assertEquals("The code is incorrect or has expired", ShadowToast.getTextOfLatestToast())
    }

    /** The activity ARouter's route table gives for this path; null while no screen in the build has it. */
    private fun screenAt(path: String): String? = try {
        ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }.destination?.name
    } catch (e: NoRouteFoundException) {
        null
    }

    @Test
    fun aNewUserLogsInWithTheRightCodeAndGoesToSetAPasscode() {
        val verify = codeScreen("81234567")
        val next = verify.enter(backend.lastIssuedOtp()!!)
        // A new user has no passcode yet: the code screen opens the passcode set-up.
        assertEquals(screenAt("/path/passcodeActivity"), next?.component?.className)
        next?.let { assertEquals("secure_password_create", it.getStringExtra("password_type")) }
        // The session is kept: the user's info is fetched with the app's own client.
        val user = runBlocking { ApiFactory(verify.application).getService(UserApi::class.java).getUserInfo() }
        assertEquals("SUCCESS", user.code)
        assertNotNull(user.data?.userId)
    }

    /** Types the passcode; gives the screen this one opens, or null once a toast with [refusal] shows. */
    private fun PasscodeNewActivity.enter(passcode: String, refusal: String? = null): Intent? {
        ShadowToast.reset()
        dataBinding.passwordView.setText(passcode)
        return next(this) { refusal != null && ShadowToast.getTextOfLatestToast() == refusal }
    }

    /** A new user logs in with the SMS code: the passcode set-up opens, and the passcode typed goes on to its retype screen. */
    private fun retypeScreen(number: String, passcode: String): PasscodeNewActivity {
        val verify = codeScreen(number)
        val create = open(verify.enter(backend.lastIssuedOtp()!!)!!) as PasscodeNewActivity
        val retype = create.enter(passcode)!!
        assertEquals("secure_password_re_type", retype.getStringExtra("password_type"))
        return open(retype) as PasscodeNewActivity
    }

    /** The user logs out; typing the number again, the login asks for the passcode. */
    private fun passcodeLoginScreen(number: String): PasscodeNewActivity {
        EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), MainViewModelEntryPoint::class.java).userRepo().clear()
        val intent = submitNumber(number)
        assertEquals("secure_password_verify", intent.getStringExtra("password_type"))
        return open(intent) as PasscodeNewActivity
    }

    private fun phone(number: String) = BridgeManager.instance.config.callingCode + number

    @Test
    fun aNewUserSetsAPasscodeAndLogsInWithIt() {
        val retype = retypeScreen("81230001", "135790")
        assertEquals(screenAt("/path/main"), retype.enter("135790")?.component?.className)
        // A new account's login counts as its first: the device is reported as registering.
        next(retype) { backend.deviceInfoOf(phone("81230001"))?.get("eventType") == "register" }
        assertEquals("register", backend.deviceInfoOf(phone("81230001"))?.get("eventType"))
        // The backend keeps the passcode hashed, never as typed.
        val stored = backend.passcodeHashOf(phone("81230001"))
        assertNotNull(stored)
        assertNotEquals("135790", stored)
        val passcode = passcodeLoginScreen("81230001")
        assertEquals(screenAt("/path/main"), passcode.enter("135790")?.component?.className)
        val user = runBlocking { ApiFactory(passcode.application).getService(UserApi::class.java).getUserInfo() }
        assertEquals("SUCCESS", user.code)
    }

    @Test
    fun aRetypedPasscodeThatDoesNotMatchIsRefused() {
        val retype = retypeScreen("81230002", "246810")
        assertNull(retype.enter("246811", refusal = "The two passcodes do not match"))
        assertEquals("", retype.dataBinding.passwordView.text.toString())
        assertNull(backend.passcodeHashOf(phone("81230002")))
        assertEquals(screenAt("/path/main"), retype.enter("246810")?.component?.className)
    }

    @Test
    fun aWrongPasscodeIsRefusedAtLogin() {
        val retype = retypeScreen("81230003", "112233")
        assertEquals(screenAt("/path/main"), retype.enter("112233")?.component?.className)
        val passcode = passcodeLoginScreen("81230003")
        assertNull(passcode.enter("332211", refusal = "Incorrect passcode"))
        val user = runBlocking { ApiFactory(passcode.application).getService(UserApi::class.java).getUserInfo() }
        assertEquals("UNAUTHORIZED", user.code)
        assertEquals(screenAt("/path/main"), passcode.enter("112233")?.component?.className)
    }

    @Test
    fun aForgottenPasscodeIsResetWithTheSmsCodeAndLogsIn() {
        val retype = retypeScreen("81230004", "102938")
        assertEquals(screenAt("/path/main"), retype.enter("102938")?.component?.className)
        val passcode = passcodeLoginScreen("81230004")
        passcode.dataBinding.forgotPasscodeTv.performClick()
        val check = open(next(passcode)!!) as ChallengeOTPActivity
        val code = backend.lastIssuedOtp()!!
        assertEquals(4, code.length)
        ShadowToast.reset()
        check.dataBinding.pinEt.setText(if (code == "0000") "1111" else "0000")
        assertNull(next(check) { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("The code is incorrect or has expired", ShadowToast.getTextOfLatestToast())
        check.dataBinding.pinEt.setText(code)
        val create = open(next(check)!!) as PasscodeNewActivity
        assertEquals("secure_password_create", create.intent.getStringExtra("password_type"))
        val confirm = open(create.enter("564738")!!) as PasscodeNewActivity
        assertNull(confirm.enter("564738", refusal = "Secure passcode updated"))
        assertTrue(confirm.isFinishing)
        assertNull(passcode.enter("102938", refusal = "Incorrect passcode"))
        assertEquals(screenAt("/path/main"), passcode.enter("564738")?.component?.className)
    }
}
