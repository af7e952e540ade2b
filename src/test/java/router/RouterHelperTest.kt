package router

import android.app.Activity
import android.app.Application
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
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
        val postcard = RouterHelper.getInstance().build("/path/main").withString("deepLink", "x")
        assertEquals("/path/main", postcard.path)
        assertEquals("path", postcard.group)
        assertEquals("x", postcard.extras.getString("deepLink"))
    }

    @Test
    fun aPathWithNoScreenBehindItIsReportedLost() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var lost: String? = null
        RouterHelper.getInstance().build("/nowhere/page").navigation(activity, object : NavCallback() {
            override fun onArrival(postcard: Postcard) {}
            override fun onLost(postcard: Postcard) {
                lost = postcard.path
            }
        })
        assertEquals("/nowhere/page", lost)
    }
}
