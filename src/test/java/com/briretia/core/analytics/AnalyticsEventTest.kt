/*
 * Runs the app's own dependency graph against an in-process Backend. It logs in by OTP, loads the
 * user, then hands a deep link to the app's handler and waits for the event that link logs to
 * reach the backend. The link carries a Base64 JSON payload in its q parameter that asks for a web
 * view. The test finds the event by its extra.sourceUrl and checks its type, its track point and
 * that it names the logged-in user.
 */
package com.briretia.core.analytics

import android.util.Base64
import backend.Backend
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.LoginWith2FARequest
import com.briretia.commonbiz.network.SendOTPRequest
import com.briretia.commonbiz.network.VerificationParams
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.DaggerAppComponent
import com.briretia.paylater.deeplink.DeepLinkHandlerProvider
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An event the app logs (a followed link's) reaches the backend with its action and properties. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsEventTest {
    private val backend = Backend()

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun aLoggedEventReachesTheBackend() {
        AppEnv.useHost(backend.start())
        // The entry point object is cast to DaggerAppComponent so the test can call apiFactory and
        // userRepo directly; later it is cast to DeepLinkHandlerProvider to get the link handler.
        val component = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), MainViewModelEntryPoint::class.java) as DaggerAppComponent
        val api = component.apiFactory().getService(CommonBizApi::class.java)
        // NO_WRAP keeps the encoded payload on a single line so it can go into the query string.
        val q = Base64.encodeToString("""{"type":"WEB_VIEW","query":{"initialUrl":"https://example.com/a"}}""".toByteArray(), Base64.NO_WRAP)
        val link = "exampleapp://app.example/entry?q=$q"
        runBlocking {
            api.sendOtp(SendOTPRequest("+6581234567", "LOGIN", null, null))
            // The code comes from backend.lastIssuedOtp(), which is the one issued by the sendOtp
            // call above, so these two calls must run in this order.
            api.loginWith2FA(LoginWith2FARequest("SMS_OTP", VerificationParams(phoneNumber = "+6581234567", verificationCode = backend.lastIssuedOtp()), null, null, null, null, null), "")
            component.userRepo().fetchUserInfo().collect()
            (component as DeepLinkHandlerProvider).deepLinkHandler.handleStringUrl(link)
        }
        var event: Map<String, Any?>? = null
        // Events arrive asynchronously, so the loop polls up to 100 times with 50 ms sleeps, about
        // five seconds in all. The elvis keeps the first match, and once a match is found the
        // later rounds skip the sleep.
        repeat(100) {
            event = event ?: backend.appEvents().firstOrNull { (it["extra"] as? Map<*, *>)?.get("sourceUrl") == link }
            if (event == null) Thread.sleep(50)
        }
        assertNotNull("the backend received the link's event", event)
        assertEquals("ATOME_APP_DEBUG", event!!["eventType"])
        assertEquals("L3", (event!!["extra"] as Map<*, *>)["trackPoint"])
        assertEquals(component.userRepo().getUserInfo()?.userId, event!!["userId"])
    }
}
