package com.briretia.paylater.moudle.main.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.widget.CampaignDialogFragment
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.idleUntil
import com.briretia.paylater.moudle.scan.QRCaptureActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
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

        // The home tab shows the banners of the backend's home page, each with its picture.
        val home = shownTab(main) as NewHomeFragment
        val feeds = home.getDataBinding().llFeeds
        assertEquals(listOf("Weekend deals"), (0 until feeds.childCount).map { feeds.getChildAt(it).contentDescription })
        val banner = feeds.getChildAt(0) as ImageView
        idleUntil { banner.drawable != null && banner.height > 0 }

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

    /** The QR tab button asks for the camera: denied, the screen says so; tapped again and granted, the scanner opens. */
    @Test
    fun theQrTabAsksForTheCameraThenOpensTheScanner() {
        logIn("+6581230002")
        val main = startAppToMainScreen(40)
        // A denial the system would ask about again (not "don't ask again").
        shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        fun tapAndAnswer(grant: Boolean) {
            // The button takes a tap half a second after the last one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            main.dataBinding.lavQrTab.performClick()
            // The system's request is started as a screen, and answers as one.
            idleUntil { shadowOf(main.application).peekNextStartedActivity() != null }
            val request = shadowOf(main.application).nextStartedActivity
            val permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
            assertEquals(listOf(Manifest.permission.CAMERA), permissions.toList())
            if (grant) shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)))
        }

        tapAndAnswer(grant = false)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Camera access was denied. The camera is needed to continue.", ShadowToast.getTextOfLatestToast())

        tapAndAnswer(grant = true)
        assertEquals(QRCaptureActivity::class.java.name, settle(main)?.component?.className)
    }

    /** A broadcast pop-up that may be dismissed, closed with back, lets the campaign pop-up show next. */
    @Test
    fun aBroadcastClosedWithBackLetsTheCampaignPopupShow() {
        backend.broadcasts = listOf(mapOf("id" to "news", "locations" to listOf("HOME"), "frequency" to "ONCE", "cta" to mapOf(
            "type" to "TYPE_THREE", "display" to "POPUP", "allowDismiss" to true, "title" to "News", "content" to "We have news",
            "iconUrl" to null, "buttons" to emptyList<Any>())))
        try {
            logIn("+6581230003")
            val main = startAppToMainScreen(40)
            idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            val broadcast = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("We have news", broadcast.findViewById<TextView>(android.R.id.message)?.text.toString())
            assertNull(main.supportFragmentManager.findFragmentByTag("CampaignDialogFragment"))

            broadcast.onBackPressed()
            settle(main, 10)
            assertNotNull(main.supportFragmentManager.findFragmentByTag("CampaignDialogFragment"))
        } finally {
            backend.broadcasts = emptyList()
        }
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
