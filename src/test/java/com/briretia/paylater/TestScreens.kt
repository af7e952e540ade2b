package com.briretia.paylater

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import com.briretia.paylater.deeplink.DeepLinkHandlerProvider
import com.briretia.paylater.moudle.main.ui.MainActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** [root] and every view under it, parents before their children. */
fun views(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

/** Runs the main looper's due work until [condition] holds (10 s at most), then asserts it. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue(condition())
}

/** Lets [activity]'s timers and requests run ([steps] times 200 ms of its clock); gives the next screen it opens, if any. */
fun settle(activity: Activity, steps: Int = 20): Intent? {
    val app = shadowOf(activity.application)
    repeat(steps) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        app.nextStartedActivity?.let { return it }
        Thread.sleep(20)
    }
    return null
}

/** Starts the app from its launcher and goes screen by screen (settling each [steps] times) to the main screen. */
fun startAppToMainScreen(steps: Int = 20): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
    repeat(4) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next!!.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, next).setup().get()
        next = settle(activity, steps)
        if (activity is MainActivity) return activity
    }
    throw AssertionError("the main screen didn't open")
}

/** Runs the main looper's clock for 10 s and gives the first screen the app started meanwhile. */
fun nextStartedScreen(): Intent {
    val app = RuntimeEnvironment.getApplication()
    var intent: Intent? = null
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        intent = intent ?: shadowOf(app).nextStartedActivity
        if (intent == null) Thread.sleep(20)
    }
    return intent!!
}

/** Follows the entry link carrying [json] on [host] through the app's DeepLinkHandler, off the main thread as the app does; gives the screen it started. */
@OptIn(DelicateCoroutinesApi::class)
fun followEntryLink(host: String, json: String): Intent {
    val link = Uri.parse(host).buildUpon().path("entry")
        .appendQueryParameter("q", Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)).build().toString()
    val handler = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), DeepLinkHandlerProvider::class.java).deepLinkHandler
    GlobalScope.launch(Dispatchers.IO) { handler.handleStringUrl(link) }
    return nextStartedScreen()
}
