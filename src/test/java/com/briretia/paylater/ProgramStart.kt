package com.briretia.paylater

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import com.briretia.paylater.moudle.launcher.LaunchActivity
import com.briretia.paylater.moudle.splash.SplashActivity
import cookie.AppCookieJar
import com.briretia.core.utils.AppEnv
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlinx.coroutines.runBlocking

/**
 * The program's start: the backend replacement runs on this machine and the app's hosts point at
 * it; the manifest's launcher activity starts (with the link of -Dstart.link as its data, the way a
 * browser or a notification hands one in) and each screen the program opens next is started in
 * turn. Every screen is printed (its visible views with their ids and texts) and drawn to
 * target/screens/<n>-<activity>.png. A new user goes from the splash to the screen at /path/login,
 * a logged-in one (session cookie in the app's jar) to the screen at /path/main.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProgramStart {

    companion object {
        val backend = Backend()

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            AppEnv.useHost(backend.start())
        }
    }

    /** The start command: follows the screens from the launcher and shows each (after logging in the number of -Dstart.login, if given). */
    @Test
    fun run() {
        System.getProperty("start.login")?.let { phone -> runBlocking { logIn(api(), backend, phone) } }
        val screens = follow(System.getProperty("start.link"))
        println("screens: " + screens.joinToString(" -> ") { it.javaClass.simpleName })
    }

    @Test
    fun newUserSeesSplashThenLogin() {
        AppCookieJar.getInstance().clear()
        val screens = follow(null).map { it.javaClass.name }
        assertEquals(listOf(LaunchActivity::class.java.name, SplashActivity::class.java.name) + listOfNotNull(screenAt("/path/login")), screens)
    }

    /** Logs in through the app's own API client first: the session cookie is then in the app's jar. */
    @Test
    fun loggedInUserSeesSplashThenMain() {
        val phone = "+6581234567"
        runBlocking {
            val login = logIn(api(), backend, phone)
            assertEquals("SUCCESS", login.code)
        }
        val screens = follow(null).map { it.javaClass.name }
        assertEquals(listOf(LaunchActivity::class.java.name, SplashActivity::class.java.name) + listOfNotNull(screenAt("/path/main")), screens)
    }

    private fun api() = ApiFactory(RuntimeEnvironment.getApplication()).getService(CommonBizApi::class.java)

    /** The activity ARouter's route table gives for this path; null while no screen in the build has it. */
    private fun screenAt(path: String): String? = try {
        ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }.destination?.name
    } catch (e: NoRouteFoundException) {
        null
    }

    private fun follow(link: String?): List<Activity> {
        val app = RuntimeEnvironment.getApplication()
        var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        if (link != null) next!!.setAction(Intent.ACTION_VIEW).data = Uri.parse(link)
        val shown = mutableListOf<Activity>()
        while (next != null && shown.size < 8) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, next).setup().get()
            next = settle(activity, 50)
            show(activity, shown.size + 1)
            shown += activity
        }
        return shown
    }

    private fun show(activity: Activity, n: Int) {
        val root = activity.window.decorView
        val out = StringBuilder("screen $n: ${activity.javaClass.name}\n")
        describe(root, 1, out)
        print(out)
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/$n-${activity.javaClass.simpleName}.png")
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun describe(view: View, depth: Int, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (id != null || text != null) {
            out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
            id?.let { out.append(" #").append(it) }
            text?.let { out.append(" \"").append(it).append('"') }
            out.append('\n')
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1, out)
    }
}
