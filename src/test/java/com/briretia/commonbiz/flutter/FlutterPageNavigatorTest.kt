/*
 * Sends three route requests through FlutterPageNavigator. For each one it builds the activity
 * that was started and reads the route text the Flutter host shows. The cases are a bare path, one
 * parameter, and two parameters, where the integer is written as text and the space in "a b"
 * becomes %20. Parameters appear in the order they were added.
 */
package com.briretia.commonbiz.flutter

import android.app.Activity
import android.app.Application
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import io.flutter.embedding.android.FlutterActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import route.RouteRequest

@RunWith(RobolectricTestRunner::class)
class FlutterPageNavigatorTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Utils is initialised with the application before any navigator runs.
        Utils.init(app)
    }

    /** Flutter-page links: each route reaches the Flutter host, which shows that route. */
    @Test
    fun aFlutterRouteOpensTheFlutterHostOnThatRoute() {
        // An activity is set up before navigating, so a screen exists when the navigator starts
        // the host.
        Robolectric.buildActivity(Activity::class.java).setup()
        val cases = listOf(
            RouteRequest.RouteRequestBuilder().path("/path/all_stores").build() to "/path/all_stores",
            RouteRequest.RouteRequestBuilder().path("/path/me/message_detail").param("messageId", "m1").build()
                to "/path/me/message_detail?messageId=m1",
            RouteRequest.RouteRequestBuilder().path("/path/vouchers/applicable_shop").param("voucherId", 7).param("tab", "a b").build()
                to "/path/vouchers/applicable_shop?voucherId=7&tab=a%20b",
        )
        for ((request, route) in cases) {
            FlutterPageNavigator().navigate(request)
            // nextStartedActivity consumes each recorded start, so each pass reads the start made
            // by its own navigate call.
            val started = shadowOf(app).nextStartedActivity
            assertEquals(FlutterActivity::class.java.name, started.component?.className)
            val host = Robolectric.buildActivity(FlutterActivity::class.java, started).setup().get()
            // The host's content root holds a TextView as its first child, and that view carries
            // the route text.
            val page = host.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView
            assertEquals(route, page.text.toString())
        }
    }
}
