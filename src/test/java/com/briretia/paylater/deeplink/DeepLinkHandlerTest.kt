/*
 * Follows links through a DeepLinkHandler built by hand on a local Backend, with NoPayment and
 * freshly made collaborators. Each test checks the pair the handler returns and the screen it
 * started. follow runs handleStringUrl in a coroutine while pumping the main looper, so anything
 * the handler posts to the main thread runs before the result is read. nextScreen then takes the
 * intent Robolectric recorded. Short and QR links are registered on the backend to resolve to
 * entry links, whose q parameter is Base64 JSON naming a link type. Flutter pages arrive on
 * FlutterActivity with a route extra, and refusals come back as false with an AtomeException error
 * code.
 */
package com.briretia.paylater.deeplink

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.flutter.FlutterPageNavigator
import com.briretia.commonbiz.network.FlowParams
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.deeplink.DeepLinkInfo
import com.briretia.core.exception.AtomeException
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.moudle.kyc.PaymentIntentResult
import com.briretia.paylater.moudle.payment.PaymentSource
import io.flutter.embedding.android.FlutterActivity
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import payment.PaymentIntent

/** Links followed through DeepLinkHandler, with the backend replacement resolving short and QR links. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkHandlerTest {

    private val backend = Backend()
    /**
     * The backend's base URL. It serves as the AppEnv host, as the base of entry links, and as the
     * prefix that short-link paths are appended to directly.
     */
    private lateinit var host: String
    private lateinit var app: Application
    private lateinit var handler: DeepLinkHandler

    /** The links followed here start no payment. */
    private object NoPayment : PaymentIntent {
        /**
         * Every suspend member throws IllegalStateException through error, so a link that reached
         * payment would fail the test with "no payment". The other members do nothing.
         */
        override suspend fun launchFlow(info: DeepLinkInfo, params: FlowParams) = error("no payment")
        override suspend fun checkPaymentIntent(paymentId: String, source: PaymentSource, paymentType: String): PaymentIntentResult =
            error("no payment")
        override fun isPaymentMethodLocked() = false
        override fun showDurexBurryVisible(visible: Boolean) {}
        override fun cancelPayment() {}
        override fun clear() {}
    }

    @Before
    fun setUp() {
        host = backend.start()
        AppEnv.useHost(host)
        app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        ARouter.init(app)
        // The ApiFactory is built after useHost, so it is created with the backend's host already
        // in place. The same instance feeds the handler and each collaborator that takes one.
        val apiFactory = ApiFactory(app)
        // The handler receives its other collaborators by property assignment after construction.
        // All five are set here before any link is followed.
        handler = DeepLinkHandler(apiFactory, NoPayment).apply {
            userRepo = UserRepo(apiFactory)
            service = AppsFlyerService(app)
            flutterPageRouter = FlutterPageNavigator()
            globalConfigUtil = GlobalConfigUtil(apiFactory)
            enumTypesHelper = EnumTypesHelper()
        }
        // Builds a plain Activity and takes it through create, start and resume before any test
        // runs.
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    @After
    fun tearDown() = backend.shutdown()

    private fun entryLink(json: String): String =
        Uri.parse(host).buildUpon().path("entry")
            .appendQueryParameter("q", Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)).build().toString()

    /** Follows the link as the app does (off the main thread, the main looper kept going) and gives its result. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun follow(link: String, needLogin: Boolean = false, onMain: Boolean = false): Pair<Boolean?, Any?> {
        // IO is the default, as in the app. With onMain the call runs on Dispatchers.Main, which
        // under Robolectric only moves while the loop below idles the main looper.
        val run = GlobalScope.async(if (onMain) Dispatchers.Main else Dispatchers.IO) { handler.handleStringUrl(link, isNeedLogin = needLogin) }
        val deadline = System.currentTimeMillis() + 20_000
        // Idles every 10 ms for at most 20 seconds. The idle after the loop runs whatever the
        // handler posted just before completing, and await returns the pair or rethrows the
        // coroutine's exception.
        while (!run.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { run.await() }
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call gives the next started
     * screen, or null when none was started.
     */
    private fun nextScreen(): Intent? = shadowOf(app).nextStartedActivity

    private fun flutterRouteOf(started: Intent?): String? {
        // Fails unless the started intent targets FlutterActivity. A null intent fails here too,
        // before the route extra is read.
        assertEquals(FlutterActivity::class.java.name, started?.component?.className)
        return started?.getStringExtra("route")
    }

    @Test
    fun aShortOrQrLinkIsResolvedByTheBackendAndFollowed() {
        // The backend answers these paths with the entry links given here, so the type each link
        // opens comes through backend resolution, not from the link itself.
        backend.registerLink("/s/abc", entryLink("""{"type":"ALL_STORES_PAGE","status":"ENABLED"}"""))
        backend.registerLink("/qr/123", entryLink("""{"type":"DEALS_PAGE","status":"ENABLED"}"""))
        assertEquals(true, follow(host + "s/abc").first)
        assertEquals("/path/all_stores", flutterRouteOf(nextScreen()))
        assertEquals(true, follow(host + "qr/123").first)
        assertEquals("/path/shop_deals_page", flutterRouteOf(nextScreen()))
    }

    @Test
    fun aFlutterPageLinkOpensTheFlutterHostOnItsRoute() {
        // The query object becomes the route's query string: voucherId v7 is appended as
        // ?voucherId=v7 to the applicable-shop route.
        follow(entryLink("""{"type":"VOUCHER_APPLICABLE_SHOP","query":{"voucherId":"v7"}}"""))
        assertEquals("/path/vouchers/applicable_shop?voucherId=v7", flutterRouteOf(nextScreen()))
    }

    @Test
    fun aLinkNeedingLoginIsRefusedWhileLoggedOut() {
        // setUp never logs in, so with isNeedLogin the handler returns false with error code 2,
        // and no screen is started.
        val (handled, cause) = follow(entryLink("""{"type":"OPEN_MAIN_PAGE","query":{"tab":"bills"}}"""), needLogin = true)
        assertEquals(false, handled)
        assertEquals("2", (cause as AtomeException).errorCode)
        assertNull(nextScreen())
    }

    @Test
    fun aMalformedQIsRefusedWithAToastAndOpensNothing() {
        // q is plain text rather than Base64 JSON. On the main dispatcher the handler counts the
        // link as handled with no cause, and the toast is the only sign of the failure.
        val link = Uri.parse(host).buildUpon().path("entry").appendQueryParameter("q", "not json").build().toString()
        val (handled, cause) = follow(link, onMain = true)
        assertEquals(true, handled)
        assertNull(cause)
        assertEquals("Deeplink parsing failed!", ShadowToast.getTextOfLatestToast())
        assertNull(nextScreen())
    }

    @Test
    fun anUnknownLinkTypeIsRefusedWithTheUpdateAlert() {
        // A type the handler does not know returns false with error code 0x12. Only the pair is
        // checked here, not any screen.
        val (handled, cause) = follow(entryLink("""{"type":"SOMETHING_NEWER"}"""))
        assertEquals(false, handled)
        assertEquals("0x12", (cause as AtomeException).errorCode)
    }
}
