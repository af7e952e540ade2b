/*
 * Each test builds a WebViewModel and runs proxyRequest with a params map of url, method and
 * optional data. It captures whatever the call passes to the CompletionHandler's value-taking
 * complete. The backend answers the request, and the captured value is expected to be a JSONObject
 * with the HTTP status under "status" and the response body under "data".
 */
package com.briretia.paylater.widget.webview.ui.vm

import backend.Backend
import com.blankj.utilcode.util.Utils
import com.briretia.core.utils.AppEnv
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wendu.dsbridge.CompletionHandler

/** A web page's proxyRequest: the app sends the page's request to the backend and hands back the answer. */
@RunWith(RobolectricTestRunner::class)
class WebViewModelProxyTest {

    private val backend = Backend()

    @Before
    fun setUp() {
        AppEnv.useHost(backend.start())
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = backend.shutdown()

    private fun proxy(params: HashMap<String, Any>): JSONObject {
        var answer: Any? = null
        val handler = object : CompletionHandler<Any?> {
            override fun complete(retValue: Any?) {
                answer = retValue
            }

            override fun complete() {}
        }
        // runBlocking waits for proxyRequest to return. If the handler was not completed with a
        // JSONObject by then, the cast below throws and the test fails.
        runBlocking { WebViewModel(RuntimeEnvironment.getApplication()).proxyRequest(params, handler) }
        return answer as JSONObject
    }

    @Test
    fun pageRequestIsAnsweredThroughTheApp() {
        val json = proxy(hashMapOf("url" to AppEnv.apiBaseUrl() + "api/global-config", "method" to "GET"))
        assertEquals(200, json.getInt("status"))
        assertEquals("SUCCESS", json.getJSONObject("data").getString("code"))
    }

    @Test
    fun aPagesDeleteWithABodyIsSent() {
        // A DELETE that carries a body: a 200 status shows the request with its "data" map was
        // sent and answered.
        val json = proxy(hashMapOf("url" to AppEnv.apiBaseUrl() + "api/content-operation/histories", "method" to "DELETE", "data" to mapOf("all" to true)))
        assertEquals(200, json.getInt("status"))
    }
}
