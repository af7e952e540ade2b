/*
 * Checks, under Robolectric, what RouterHelper's postcards carry and how the app's generated
 * ARouter route table matches its manifest. ARouter is initialised on the Robolectric application
 * before each test. One test builds a postcard, one navigates to a path with no route, and one
 * loads every route group the root class lists, adds the screens opened by class, and expects each
 * to resolve in the manifest.
 */
package router

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Root$$app`
import com.briretia.paylater.moudle.email.edit.EmailEditActivity
import com.briretia.paylater.moudle.paypassword.create.PasscodeActivity
import io.flutter.embedding.android.FlutterActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RouterHelperTest {

    @Before
    fun setUp() {
        ARouter.init(RuntimeEnvironment.getApplication() as Application)
    }

    @Test
    fun buildTakesTheGroupFromThePathsFirstSegment() {
        // withString puts the value into the postcard's extras Bundle, which is read back under
        // the same key below.
        val postcard = RouterHelper.getInstance().build("/path/main").withString("deepLink", "x")
        assertEquals("/path/main", postcard.path)
        assertEquals("path", postcard.group)
        assertEquals("x", postcard.extras.getString("deepLink"))
    }

    @Test
    fun aPathWithNoScreenBehindItIsReportedLost() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var lost: String? = null
        // No route is registered for this path, so ARouter reports it through onLost instead of
        // starting an activity; onArrival must still be overridden because NavCallback leaves it
        // abstract.
        RouterHelper.getInstance().build("/nowhere/page").navigation(activity, object : NavCallback() {
            override fun onArrival(postcard: Postcard) {}
            override fun onLost(postcard: Postcard) {
                lost = postcard.path
            }
        })
        // This passes only if onLost has already run when navigation() returns, since nothing
        // waits for the callback.
        assertEquals("/nowhere/page", lost)
    }

    @Test
    fun everyScreenTheProgramOpensIsDeclaredInTheManifest() {
        // The app's route table, as PaylaterApp registers it, and the screens the program opens by class.
        val groups = HashMap<String, Class<out IRouteGroup>>()
        // The root class fills groups with group name to generated IRouteGroup class; each group
        // is then built through its no-argument constructor and adds its path to RouteMeta
        // entries.
        `ARouter$$Root$$app`().loadInto(groups)
        val routes = HashMap<String, RouteMeta>()
        groups.values.forEach { it.getConstructor().newInstance().loadInto(routes) }
        // Only ACTIVITY routes are kept, because other route types, such as providers, need no
        // manifest entry.
        val screens = routes.values.filter { it.type == RouteType.ACTIVITY }.map { it.destination } +
            listOf(EmailEditActivity::class.java, PasscodeActivity::class.java, FlutterActivity::class.java)
        val app = RuntimeEnvironment.getApplication()
        // resolveActivity gives null for a class the manifest does not declare; comparing the
        // names with an empty list makes a failure name every undeclared screen at once.
        assertEquals(emptyList<String>(), screens.filter { app.packageManager.resolveActivity(Intent(app, it), 0) == null }.map { it.name })
    }
}
