package com.briretia.paylater.moudle.main.ui

import android.view.View
import androidx.fragment.app.Fragment
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.widget.CampaignDialogFragment
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.settle
import com.briretia.paylater.startAppToMainScreen
import com.briretia.paylater.widget.webview.ui.WebViewFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import cookie.AppCookieJar
import kotlinx.coroutines.runBlocking
import com.briretia.paylater.logIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.briretia.paylater.pointSingletonsAtThisApp
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The main screen of a logged-in user, reached from the launcher through the splash: the tabs the
 * backend's global config lists, each tab's page, the home page the backend lays out, and the
 * campaign pop-up the backend returns, shown once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainScreenTest {

    companion object {
        val backend = Backend()

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            AppEnv.useHost(backend.start())
        }
    }

    @Before
    fun setUpSingletons() = pointSingletonsAtThisApp()

    @Test
    fun tabsHomeContentAndCampaignPopupOnce() {
        logIn("+6581230001")
        val main = startAppToMainScreen(40)
        val nav = main.findViewById<BottomNavigationView>(R.id.newBottomNavigation)
        val tabs = listOf("HOME", "SHOP", "QR_SCAN", "BILLS", "ME")
        assertEquals(tabs.map { MainTabs.getTabId(it) }, (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId })

        // A new user who has given no details has no e-mail dot.
        assertFalse(EntryPointAccessors.fromApplication(main.application, MainViewModelEntryPoint::class.java).userRepo().getUserInfo()!!.emailDot())

        // The home tab shows the banners of the backend's home page.
        val home = shownTab(main) as NewHomeFragment
        val feeds = home.getDataBinding().llFeeds
        assertEquals(listOf("Weekend deals"), (0 until feeds.childCount).map { feeds.getChildAt(it).contentDescription })

        // The campaign pop-up of the backend's promos shows over the home tab.
        assertNotNull(main.supportFragmentManager.findFragmentByTag("CampaignDialogFragment") as? CampaignDialogFragment)

        // Each tab shows its page when tapped.
        mapOf("SHOP" to "SHOP", "BILLS" to null, "ME" to "ME", "HOME" to null).forEach { (tab, flutterTab) ->
            nav.findViewById<View>(MainTabs.getTabId(tab)).performClick()
            settle(main, 40)
            val shown = shownTab(main)
            when (tab) {
                "HOME" -> assertTrue(shown is NewHomeFragment)
                "BILLS" -> assertTrue(shown is WebViewFragment)
                else -> {
                    assertTrue(shown is FlutterHomePageFragment)
                    assertEquals(flutterTab, shown.requireArguments().getString("tab"))
                }
            }
        }

        // Opened again, the main screen doesn't show the pop-up a second time.
        main.finish()
        val again = startAppToMainScreen(40)
        assertNull(again.supportFragmentManager.findFragmentByTag("CampaignDialogFragment"))
    }

    private fun logIn(phone: String) {
        AppCookieJar.getInstance().clear()
        val api = ApiFactory(RuntimeEnvironment.getApplication()).getService(CommonBizApi::class.java)
        runBlocking {
            val login = logIn(api, backend, phone)
            assertEquals("SUCCESS", login.code)
        }
    }

    /** The tab page in view: the one added and not hidden. */
    private fun shownTab(main: MainActivity): Fragment =
        main.supportFragmentManager.fragments.single { it.isAdded && !it.isHidden && it.id == R.id.container }
}
