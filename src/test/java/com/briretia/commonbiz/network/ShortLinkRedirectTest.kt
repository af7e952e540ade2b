/*
 * Registers a /s/ path and a /qr/ path on the local backend, each redirecting to one /entry link.
 * It calls getRedirect through the app's API client and checks the URL of the request that finally
 * answered. The entry link's q parameter is JSON encoded here as base64 without line wrapping, so
 * decoding it with the same flag gives back the WEB_VIEW type.
 */
package com.briretia.commonbiz.network

import android.net.Uri
import android.util.Base64
import backend.Backend
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A short /s/ link and a /qr link are resolved by the backend to the entry link they lead to. */
@RunWith(RobolectricTestRunner::class)
class ShortLinkRedirectTest {

    private val backend = Backend()
    private lateinit var host: String

    @Before
    fun setUp() {
        host = backend.start()
        AppEnv.useHost(host)
    }

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun aShortOrQrLinkLeadsToItsEntryLink() = runBlocking {
        val q = Base64.encodeToString(
            """{"type":"WEB_VIEW","query":{"initialUrl":"https://example.com/a"}}""".toByteArray(), Base64.NO_WRAP
        )
        val entry = Uri.parse(host).buildUpon().path("entry").appendQueryParameter("q", q).build().toString()
        val api = ApiFactory(RuntimeEnvironment.getApplication()).create(CommonBizApi::class.java)
        for (path in listOf("/s/abc", "/qr/123")) {
            backend.registerLink(path, entry)
            // raw().request is the last request OkHttp made after following the redirect, so its
            // URL is where the short link led. trimEnd('/') keeps the host's trailing slash from
            // doubling the path's leading one.
            val reached = Uri.parse(api.getRedirect(host.trimEnd('/') + path).raw().request.url.toString())
            assertEquals("/entry", reached.path)
            val json = JsonParser.parseString(String(Base64.decode(reached.getQueryParameter("q"), Base64.NO_WRAP)))
            assertEquals("WEB_VIEW", json.asJsonObject["type"].asString)
        }
    }
}
