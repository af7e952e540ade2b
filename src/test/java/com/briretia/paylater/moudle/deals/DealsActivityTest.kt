/*
 * Opens DealsActivity through its router path as a logged-in user and checks it against the local
 * backend's deal data. setUp starts the backend and logs in before any test navigates. Each test
 * takes the intent the router started and builds the activity from it, so the route's extras reach
 * the screen. deals() reads the names straight from each tab's RecyclerView adapter, and idleUntil
 * waits for both tabs' asynchronous page loads.
 */
package com.briretia.paylater.moudle.deals

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.Deals
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.idleUntil
import com.briretia.paylater.views
import com.briretia.paylater.moudle.merchant.ui.MerchantHomePageV3Activity
import com.briretia.paylater.logInToThisApp
import com.briretia.paylater.nextStartedScreen
import com.briretia.paylater.pointSingletonsAtThisApp
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.RouterHelper

/** Deals: the deals screen from its route lists its two tabs and each tab's deals; a deal leads to its merchant's page. */
@RunWith(RobolectricTestRunner::class)
class DealsActivityTest {
    private val backend = Backend()
    /**
     * A getter, so the application is read from Robolectric at each use, after the runner has
     * created it.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        AppEnv.useHost(backend.start())
        // Logged in as the app's session knows it (links needing login check the session's user).
        logInToThisApp(backend, "+6581115555")
    }

    @After
    fun tearDown() = backend.shutdown()


    /**
     * The adapter's item type is erased at runtime, hence the unchecked cast; an adapter of
     * another class would throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun deals(tab: DealsFragment) =
        (tab.requireView().findViewById<RecyclerView>(R.id.rvDeals).adapter as BaseQuickAdapter<Deals, *>).data.map { it.name }

    @Test
    fun listsItsTabsAndTheirDealsAndADealOpensItsMerchant() {
        RouterHelper.getInstance().build("/path/DealsActivity").navigation()
        val started = nextStartedScreen()
        assertEquals(DealsActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(DealsActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Tab titles are read from the indicator's TabTitleView children, in their order.
        val titles = views(activity.dataBinding.indicator).filterIsInstance<TabTitleView>().map { (it as TextView).text.toString() }
        assertEquals(listOf(app.getString(R.string.atome_deals), app.getString(R.string.merchant_deals)), titles)

        val tabs = activity.supportFragmentManager.fragments.filterIsInstance<DealsFragment>()
        assertEquals(2, tabs.size)
        // Each tab loads its page on its own, so the test waits until both lists hold data.
        idleUntil { tabs.all { deals(it).isNotEmpty() } }
        assertEquals(listOf("1-for-1 coffee every Monday", "10% off all books"), deals(tabs[0]))
        assertEquals(listOf("Sneaker Hub: new drops at 15% off"), deals(tabs[1]))

        val list = tabs[1].requireView().findViewById<RecyclerView>(R.id.rvDeals)
        // Measured and laid out at a fixed 1080 by 1920 so the list binds its rows; without a
        // layout, findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.llDeal).performClick()
        val merchant = nextStartedScreen()
        assertEquals(MerchantHomePageV3Activity::class.java.name, merchant.component!!.className)
        // The deal hands its merchant brand id to the merchant page as merchantBrandId.
        assertEquals("mb-sneaker-hub", merchant.getStringExtra("merchantBrandId"))
    }

    @Test
    fun aPageThatFailsToLoadIsNotTakenForNoDeals() {
        RouterHelper.getInstance().build("/path/DealsActivity").navigation()
        val started = nextStartedScreen()
        // The backend is out of reach when the tabs ask for their first page.
        backend.shutdown()
        val activity = Robolectric.buildActivity(DealsActivity::class.java, started).setup().get()
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<DealsFragment>().first().requireView()
        // The skeleton leaving the screen marks the failed load as finished, and only then is the
        // empty layout checked.
        idleUntil { tab.findViewById<View>(R.id.layoutDealsSkeleton).visibility != View.VISIBLE }
        assertEquals(View.GONE, tab.findViewById<View>(R.id.layoutDealsEmpty).visibility)
    }
}
