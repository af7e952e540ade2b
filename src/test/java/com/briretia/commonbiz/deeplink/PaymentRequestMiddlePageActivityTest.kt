/*
 * Follows a PAY_TO_MERCHANT entry link to the middle page, with a local backend behind it and a
 * logged-in test user. For a known order, a Flutter host is started on the confirm route with the
 * order id as JSON in its data query, and the middle page finishes. For an order id the backend
 * refuses, the page stays open showing the failure message and its primary button. Setup points
 * the singletons at this app and sets the host before the login runs.
 */
package com.briretia.commonbiz.deeplink

import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.followEntryLink
import com.briretia.paylater.idleUntil
import com.briretia.paylater.logInToThisApp
import com.briretia.paylater.nextStartedScreen
import com.briretia.paylater.pointSingletonsAtThisApp
import io.flutter.embedding.android.FlutterActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Pay by link: a payment link goes through the middle page, which starts the order's flow, to the confirm page. */
@RunWith(RobolectricTestRunner::class)
class PaymentRequestMiddlePageActivityTest {
    private val backend = Backend()
    private lateinit var host: String

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        host = backend.start()
        AppEnv.useHost(host)
        logInToThisApp(backend, "+6581115555")
        // The link is followed from the screen on top, as one the app is handed is.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
    }

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Builds the entry intent from a JSON payload and checks that it targets the middle page. It
     * then creates that page with the intent; setup() takes it through to resumed.
     */
    private fun openPayLink(orderId: String): PaymentRequestMiddlePageActivity {
        val intent = followEntryLink(host, """{"type":"PAY_TO_MERCHANT","status":"ENABLED","id":"$orderId"}""")
        assertEquals(PaymentRequestMiddlePageActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(PaymentRequestMiddlePageActivity::class.java, intent).setup().get()
    }

    @Test
    fun aPayLinkGoesThroughTheMiddlePageToTheConfirmPageOfItsOrder() {
        val page = openPayLink("order-1001")
        // nextStartedScreen reads the next activity start, which is the one the middle page made.
        val confirm = nextStartedScreen()
        assertEquals(FlutterActivity::class.java.name, confirm.component?.className)
        val route = Uri.parse(confirm.getStringExtra("route"))
        assertEquals("/path/payment/confirm_page", route.path)
        // The route's data parameter holds a JSON object whose orderId must equal the id in the
        // link.
        assertEquals("order-1001", JSONObject(route.getQueryParameter("data")!!).getString("orderId"))
        // After handing off to the confirm page, the middle page finishes; idleUntil keeps pumping
        // until it has.
        idleUntil { page.isFinishing }
    }

    @Test
    fun aFlowTheBackendRefusesShowsTheFailureWithItsRetry() {
        val page = openPayLink("order-unknown")
        // The primary button appears together with the failure, so waiting for it marks when the
        // message can be read.
        idleUntil { page.dataBinding.primaryButton.visibility == View.VISIBLE }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.payment_request_middle_page_tv_status_fail),
            page.dataBinding.messageText.text.toString())
        assertEquals(false, page.isFinishing)
    }
}
