/*
 * A DWebView in a bare FragmentActivity gets a WebJsApi registered as its JavaScript object. The
 * WebJsApi is wired to ApiFactory-based objects pointed at a MockWebServer, and to a dynamic proxy
 * for JsBridgeCallback that records closePage's arguments. The call helper invokes the "_dsbridge"
 * interface reflectively with the same JSON envelope the page script sends, idles the main looper
 * and parses the synchronous answer. The single test runs its calls in order: the user info is
 * fetched before getUserInfo asks for it, and the stored value is set before it is read.
 */
package com.briretia.paylater.widget.webview.common

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.FlowParams
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.deeplink.DeepLinkInfo
import com.briretia.core.network.ApiFactory
import com.briretia.core.service.IMobileService
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.kyc.PaymentIntentResult
import com.briretia.paylater.moudle.payment.PaymentSource
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import moengage.MoEngageManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import payment.PaymentIntent
import wendu.dsbridge.DWebView
import java.lang.reflect.Proxy

/** A page's calls, made as DSBridge's script makes them, reach the bridge and come back answered. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebJsApiTest {

    private val server = MockWebServer()
    private lateinit var webView: DWebView
    private lateinit var userRepo: UserRepo
    /**
     * Stays null until closePage is invoked. It then holds that call's arguments, or a one-element
     * array of null when the method took none, since a Java Proxy passes null args for no-argument
     * methods.
     */
    private var closed: Array<Any?>? = null

    /**
     * Every payment operation that returns a result throws through error(), so any path that
     * reaches payment fails loudly. The remaining members do nothing.
     */
    private object NoPayment : PaymentIntent {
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
        server.start()
        // server.url("/") gives the server's base URL ending in a slash, which becomes the API
        // host.
        AppEnv.useHost(server.url("/").toString())
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        MMKV.initialize(app)
        val apiFactory = ApiFactory(app)
        userRepo = UserRepo(apiFactory)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        webView = DWebView(activity)
        // The page's host: only its close is looked at here.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(JsBridgeCallback::class.java)) { _, method, args ->
            if (method.name == "closePage") closed = args ?: arrayOf(null)
            // A Java Proxy must not return null for a primitive return type, because unboxing it
            // would throw. Boolean methods therefore get false, and all others get null.
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as JsBridgeCallback
        val globalConfigUtil = GlobalConfigUtil(apiFactory)
        val deepLinkHandler = DeepLinkHandler(apiFactory, NoPayment)
        // With a null namespace the object's methods are reachable by bare names such as
        // "showToast" and "close".
        webView.addJavascriptObject(
            WebJsApi(
                callback, deepLinkHandler, webView, globalConfigUtil, AppsFlyerService(app), DeviceInfoService(app, apiFactory),
                object : IMobileService { override fun reportException(throwable: Throwable) {} },
                userRepo, activity, NoPayment, EnumTypesHelper(), MoEngageManager(),
            ),
            null,
        )
    }

    @After
    fun tearDown() = server.shutdown()

    /** Calls [method] as the page script does, through the web view's "_dsbridge" interface. */
    private fun call(method: String, data: String, stub: String? = null): JSONObject {
        val bridge = shadowOf(webView).getJavascriptInterface("_dsbridge")
        val answer = bridge.javaClass.getMethod("call", String::class.java, String::class.java)
            .apply { isAccessible = true }
            .invoke(bridge, method, """{"data":$data${if (stub != null) ""","_dscbstub":"$stub"""" else ""}}""") as String
        // Runs main-thread work the call posted, such as the toast or the evaluated callback
        // script, before the answer is checked.
        shadowOf(Looper.getMainLooper()).idle()
        return JSONObject(answer)
    }

    @Test
    fun aPagesCallsReachTheBridgeAndAreAnswered() = runBlocking {
        assertEquals(0, call("showToast", """{"content":"Saved","type":"NORMAL"}""", "cb1").getInt("code"))
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())

        server.enqueue(MockResponse().setBody("""{"code":"SUCCESS","data":{"userId":"u1","personalInfo":{"mobileNumber":"+60123"},"paymentPassword":{"exist":true}}}"""))
        // collect() drains the flow, so the user served by the queued response is stored in
        // userRepo before the bridge is asked for it.
        userRepo.fetchUserInfo().collect()
        assertEquals("u1", call("getUserInfo", "{}").getJSONObject("data").getString("userId"))

        call("setStoreValue", """{"key":"k","value":"v1"}""", "cb2")
        call("getStoreValue", """{"key":"k"}""", "cb3")
        // getStoreValue answers through its callback stub, so the value is read from the last
        // script evaluated in the web view: cb3("v1") shows that "v1" was stored under "k" by the
        // previous call.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("cb3(\"v1\")"))

        call("close", """{"result":"done"}""")
        // The page's close data reaches closePage as its first argument, a Bundle whose "value"
        // entry is a map holding the page's fields.
        assertEquals("done", ((closed!![0] as Bundle).getSerializable("value") as Map<*, *>)["result"])
    }
}
