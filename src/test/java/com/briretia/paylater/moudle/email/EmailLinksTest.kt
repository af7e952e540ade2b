/*
 * Follows the EMAIL_VERIFY and EMAIL_EDIT entry links against a local backend and walks each
 * screen they open, from EmailCheckActivity to the code screens and EmailEditActivity. setUp logs
 * in, records an e-mail for the phone, and logs in again before any link is followed. Each test
 * builds the next screen from the intent nextStartedScreen reports, types into its data-bound
 * fields and clicks. It then uses advanceUntil to run the main looper's clock until the expected
 * state is reached. Codes are read from the backend's last issued OTP, and personalInfo() reads
 * the user info after each flow to check the stored e-mail and its status.
 */
package com.briretia.paylater.moudle.email

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.commonbiz.user.PersonalInfo
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.DaggerAppComponent
import com.briretia.paylater.challenge.ChallengeEmailOTPActivity
import com.briretia.paylater.challenge.ChallengeOTPActivity
import com.briretia.paylater.challenge.OTPViewModel
import com.briretia.paylater.followEntryLink
import com.briretia.paylater.logInToThisApp
import com.briretia.paylater.moudle.email.check.EmailCheckActivity
import com.briretia.paylater.moudle.email.edit.EmailEditActivity
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import com.briretia.paylater.nextStartedScreen
import com.briretia.paylater.pointSingletonsAtThisApp
import dagger.hilt.android.EntryPointAccessors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The EMAIL_VERIFY and EMAIL_EDIT links, from the link through the e-mail check, edit and code screens. */
@RunWith(RobolectricTestRunner::class)
class EmailLinksTest {
    private val backend = Backend()
    /**
     * Kept because followEntryLink builds each link on this host.
     */
    private lateinit var host: String
    private val app get() = RuntimeEnvironment.getApplication()
    private val phone = "+6581118888"

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        host = backend.start()
        AppEnv.useHost(host)
        logInToThisApp(backend, phone)
        backend.recordUser(phone, email = "mei@example.com")
        // Logged in again, the session's user info holds the address on record.
        logInToThisApp(backend, phone)
    }

    @After
    fun tearDown() = backend.shutdown()

    /** Runs the main looper's clock on, 500 ms at a time (10 s at most), until [condition] holds. */
    private fun advanceUntil(condition: () -> Boolean) {
        // Twenty rounds of 500 ms give 10 s of looper time, and the 50 ms real sleep leaves room
        // for work off the main thread. If the condition never holds, the final assertTrue fails
        // the test.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (condition()) return
            Thread.sleep(50)
        }
        assertTrue(condition())
    }

    /** The e-mail code screen the security check opened: the code the backend sent is entered. */
    private fun enterEmailCode(sentTo: String) {
        val intent = nextStartedScreen()
        assertEquals(ChallengeEmailOTPActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(ChallengeEmailOTPActivity::class.java, intent).setup().get()
        // The screen must show the address the code was sent to: the one on record when verifying,
        // and the new one after an edit.
        assertEquals(sentTo, screen.dataBinding.tvEmailVerifyEmail.text.toString())
        // The code is entered once the screen holds the token its send answered.
        advanceUntil { screen.emailOptModel.token != null }
        // No submit is clicked here; the callers then wait for their own screen to finish.
        screen.dataBinding.peeEmailVerifyCode.setText(backend.lastIssuedEmailOtp())
    }

    private fun personalInfo(): PersonalInfo {
        // The user repo comes from the app's Dagger component; the !! fail if no user info or
        // personal info is held.
        val component = EntryPointAccessors.fromApplication(app, MainViewModelEntryPoint::class.java) as DaggerAppComponent
        return component.userRepo().getUserInfo()!!.personalInfo!!
    }

    @Test
    fun theVerifyLinkVerifiesTheAddressOnRecordWithItsCode() {
        val intent = followEntryLink(host, """{"type":"EMAIL_VERIFY"}""")
        assertEquals(EmailCheckActivity::class.java.name, intent.component?.className)
        val check = Robolectric.buildActivity(EmailCheckActivity::class.java, intent).setup().get()
        assertEquals("mei@example.com", check.dataBinding.tvEmailCheckEmail.text.toString())
        // Checked before the code is entered, so the later VERIFIED shows the change made by this
        // flow.
        assertEquals("UNVERIFIED", personalInfo().emailStatus)

        check.dataBinding.btnEmailCheckNext.performClick()
        enterEmailCode("mei@example.com")
        advanceUntil { check.isFinishing }
        assertEquals("VERIFIED", personalInfo().emailStatus)
    }

    @Test
    fun theEditLinkChecksTheCurrentAddressThenBindsAValidNewOneWithItsCode() {
        val intent = followEntryLink(host, """{"type":"EMAIL_EDIT"}""")
        assertEquals(EmailCheckActivity::class.java.name, intent.component?.className)
        val check = Robolectric.buildActivity(EmailCheckActivity::class.java, intent).setup().get()
        check.dataBinding.etEmailCheckEmail.setText("someone@example.com")
        check.dataBinding.btnEmailCheckNext.performClick()
        // A typed address that differs from the one on record shows the mismatch error.
        advanceUntil { check.dataBinding.tvEmailCheckError.text.toString() == app.getString(R.string.email_check_mismatch) }
        check.dataBinding.etEmailCheckEmail.setText("mei@example.com")
        check.dataBinding.btnEmailCheckNext.performClick()

        val next = nextStartedScreen()
        assertEquals(EmailEditActivity::class.java.name, next.component?.className)
        val edit = Robolectric.buildActivity(EmailEditActivity::class.java, next).setup().get()
        edit.dataBinding.etEmailEditEmail.setText("mei.tan@")
        edit.dataBinding.btnEmailEditSubmit.performClick()
        // Checked straight after the click with no looper run, so the format error is set during
        // the click itself.
        assertEquals(app.getString(R.string.kyc_personal_info_format_is_invalid_error), edit.dataBinding.tvEmailEditError.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the button takes one tap per 500 ms
        edit.dataBinding.etEmailEditEmail.setText("mei.tan@example.com")
        edit.dataBinding.btnEmailEditSubmit.performClick()

        enterEmailCode("mei.tan@example.com")
        advanceUntil { edit.isFinishing }
        // Both the new address and its VERIFIED status are read back from the user info.
        assertEquals("mei.tan@example.com", personalInfo().email)
        assertEquals("VERIFIED", personalInfo().emailStatus)
    }

    @Test
    fun aForgottenAddressIsChangedAfterTheSmsCodeCheck() {
        val check = Robolectric.buildActivity(EmailCheckActivity::class.java, followEntryLink(host, """{"type":"EMAIL_EDIT"}""")).setup().get()
        check.dataBinding.tvEmailCheckForget.performClick()
        val intent = nextStartedScreen()
        assertEquals(ChallengeOTPActivity::class.java.name, intent.component?.className)
        val sms = Robolectric.buildActivity(ChallengeOTPActivity::class.java, intent).setup().get()
        // Waits for the send's answer, so the code read next from the backend is the one this
        // screen asked for.
        advanceUntil { ViewModelProvider(sms)[OTPViewModel::class.java].sendResult.value != null }
        sms.dataBinding.pinEt.setText(backend.lastIssuedOtp())
        assertEquals(EmailEditActivity::class.java.name, nextStartedScreen().component?.className)
    }
}
