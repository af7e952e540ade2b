/*
 * Checks LoginNewViewModel by sending it intents and reading its state and first event, then runs
 * the login task that event asks for against a local backend. The last test carries the event's
 * channel and terms values into LoginTaskFactory and waits until the backend has issued a code. It
 * then hands that code to VerifyViewModel for one failing and one passing login. All of these
 * calls share one ApiFactory and LoginRepo, so the user-info request sends the session cookie that
 * the login set.
 */
package com.briretia.paylater.moudle.login_new

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import backend.Backend
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.vo.Status
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager
import com.briretia.paylater.challenge.task.LoginTaskFactory
import com.briretia.paylater.moudle.login.data.LoginRepo
import com.briretia.paylater.moudle.login.ui.viewmodel.VerifyViewModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import service.IntegrityProvider
import service.IntegrityResult

/** The login screen's view model: Next stays off for an empty or malformed number; Next starts the login task. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginNewViewModelTest {
    private val viewModel = LoginNewViewModel(SavedStateHandle())

    /**
     * Reads the state right after the intent, so the asserts hold only if the view model updates
     * loginButtonEnable synchronously.
     */
    private fun typed(number: String): Boolean {
        viewModel.intent(LoginIntent.PhoneNumberChanged(number))
        return viewModel.state.value.loginButtonEnable
    }

    @Test
    fun nextIsOffForAnEmptyOrMalformedNumberAndOnForAGoodOne() {
        assertFalse(typed(""))
        assertFalse(typed("8123"))
        assertFalse(typed("61234567"))
        assertTrue(typed("81234567"))
        // A leading zero is still accepted, and the number is kept exactly as typed.
        assertTrue(typed("081234567"))
        assertEquals("081234567", viewModel.getLastPhoneNumber())
    }

    /**
     * Idles the main looper so the StartLogin work posts its event; first() then blocks until an
     * event arrives, and the cast throws if it is any other kind.
     */
    private fun startLogin(): LoginEvent.StartLoginTask {
        typed("81234567")
        viewModel.intent(LoginIntent.ContractCheckChanged(true))
        viewModel.intent(LoginIntent.StartLogin)
        shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { viewModel.event.first() } as LoginEvent.StartLoginTask
    }

    @Test
    fun nextStartsTheLoginTaskWithTheTermsState() {
        // checkBoxStatus mirrors the ContractCheckChanged(true) sent in startLogin.
        assertEquals(LoginEvent.StartLoginTask(channelType = "SMS", checkBoxId = null, checkBoxStatus = true), startLogin())
    }

    /** The play-services integrity service can't answer here: the login goes out with a fixed token. */
    private val integrity = object : IntegrityProvider {
        override val providerName = "test"
        override fun init(context: android.content.Context) {}
        // Answers at once, on the caller's thread, with the same token whatever hash is asked for.
        override fun getToken(hash: String, result: (IntegrityResult) -> Unit) = result(IntegrityResult(token = "integrity"))
    }

    @Test
    fun aNewUserLogsInWithTheCodeTheLoginTaskHadSent() {
        val backend = Backend()
        AppEnv.useHost(backend.start())
        try {
            val event = startLogin()
            val app = RuntimeEnvironment.getApplication()
            MMKV.initialize(app)
            val apiFactory = ApiFactory(app)
            val loginRepo = LoginRepo(apiFactory, integrity)
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            LoginTaskFactory(loginRepo, GoogleReCaptchaManager()).create(
                "81234567", null, null, event.channelType, event.checkBoxId, event.checkBoxStatus, emptyMap()
            ).execute(activity)
            // Polls at most 100 times with 50 ms sleeps, about five seconds, giving the task's
            // request time to reach the backend.
            for (i in 0 until 100) {
                if (backend.lastIssuedOtp() != null) break
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val code = backend.lastIssuedOtp()
            assertNotNull(code)

            // The code-entry screen's view model logs in with the code.
            val userRepo = UserRepo(apiFactory)
            val verify = VerifyViewModel(loginRepo, userRepo, GlobalConfigUtil(apiFactory), AppsFlyerService(app), SavedStateHandle())
            verify.setPhoneNumber("81234567")
            verify.setMarketingConsent(event.checkBoxStatus)
            // Picks a code that cannot match: 000000, unless the issued code is 000000, in which
            // case 111111.
            val wrong = runBlocking { verify.verifyOtp(if (code == "000000") "111111" else "000000", false).last() }
            assertEquals(Status.FAILED, wrong.status)
            assertEquals("INVALID_PARAM", wrong.code)

            val right = runBlocking { verify.verifyOtp(code!!, false).last() }
            assertEquals(Status.SUCCESS, right.status)
            // isFirstLogin is a string, so the new user's flag is compared with "True".
            assertEquals("True", right.data?.isFirstLogin)
            assertTrue(right.data!!.needSetPasscode)

            // The session is kept: the user info is fetched with the new cookie.
            val user = runBlocking { verify.fetchUserInfo().last() }
            assertEquals(Status.SUCCESS, user.status)
            assertEquals(right.data?.userId, userRepo.getUserInfo()?.userId)
            assertTrue(userRepo.isLogin())
        } finally {
            // In finally, so the backend is shut down even when an assertion fails.
            backend.shutdown()
        }
    }
}
