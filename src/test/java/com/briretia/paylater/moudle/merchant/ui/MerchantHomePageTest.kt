/*
 * Drives the merchant brand page end to end under Robolectric against a local Backend. setUp
 * points the app's singletons at this app, starts the backend, makes its host the app's host and
 * logs in, so every link opened afterwards runs as that user. openLink builds a
 * MERCHANT_BRAND_HOMEPAGE link payload and follows it through followEntryLink, then checks that it
 * resolved to MerchantHomePageV3Activity before starting that activity with the resolved intent.
 * followed reads the favourite brands back through CommonBizApi, so the assertions check what the
 * backend stored, not only what the screen shows. The test's steps must run in order, because the
 * second opening relies on the follow made by the first.
 */
package com.briretia.paylater.moudle.merchant.ui

import android.app.AlertDialog
import backend.Backend
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.followEntryLink
import com.briretia.paylater.idleUntil
import com.briretia.paylater.logInToThisApp
import com.briretia.paylater.pointSingletonsAtThisApp
import com.briretia.paylater.settle
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog

/** Brand page: a merchant link opens the brand page with that merchant's data; following and unfollowing it persist. */
@RunWith(RobolectricTestRunner::class)
class MerchantHomePageTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own Backend, which
     * tearDown shuts down afterwards.
     */
    private val backend = Backend()
    private lateinit var host: String
    /**
     * These are getters rather than stored values, so each access to api builds a new ApiFactory
     * service for the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = ApiFactory(app).getService(CommonBizApi::class.java)

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        host = backend.start()
        AppEnv.useHost(host)
        // Logged in as the app's session knows it (links needing login check the session's user).
        logInToThisApp(backend, "+6581114444")
    }

    @After
    fun tearDown() = backend.shutdown()

    /** Follows a merchant link through the app's DeepLinkHandler and starts the screen it opens. */
    private fun openLink(merchantBrandId: String, autoFollow: Boolean = false): MerchantHomePageV3Activity {
        // autoFollow goes into the link's query object: the first opening uses the default false
        // and the second uses true.
        val json = """{"type":"MERCHANT_BRAND_HOMEPAGE","id":"$merchantBrandId","status":"ENABLED","query":{"autoFollow":$autoFollow}}"""
        val intent = followEntryLink(host, json)
        assertEquals(MerchantHomePageV3Activity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MerchantHomePageV3Activity::class.java, intent).setup().get()
    }

    /**
     * Runs the suspend call with runBlocking on the test thread. A null data list counts as no
     * followed brands.
     */
    private fun followed() = runBlocking { api.getFavoriteMerchantBrands() }.data.orEmpty().map { it.id }

    @Test
    fun aMerchantLinkOpensItsPageAndFollowingItPersists() {
        val page = openLink("mb-coffee-corner")
        idleUntil { page.headerDataBinding.tvMerchantName.text == "Coffee Corner" }
        assertEquals("Espresso bar and bakery", page.headerDataBinding.tvMerchantStoreDescription.text.toString())
        assertEquals(app.getString(R.string.merchant_follow), page.headerDataBinding.tvFollow.text.toString())

        page.headerDataBinding.tvFollow.performClick()
        idleUntil { page.headerDataBinding.tvFollow.text == app.getString(R.string.merchant_following) }
        assertEquals(listOf("mb-coffee-corner"), followed())

        // Opened again by a link that asks to follow, the page keeps the follow; unfollowing asks first.
        val again = openLink("mb-coffee-corner", autoFollow = true)
        idleUntil { again.headerDataBinding.tvFollow.text == app.getString(R.string.merchant_following) }
        // settle runs before the backend is read, so the check comes after the autoFollow page's
        // startup work. The list must still hold the one id, not a second copy.
        settle(again)
        assertEquals(listOf("mb-coffee-corner"), followed())
        again.headerDataBinding.tvFollow.performClick()
        // Unfollowing first shows a confirmation AlertDialog. Only tapping its positive button
        // turns the label back to merchant_follow and empties the stored list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { again.headerDataBinding.tvFollow.text == app.getString(R.string.merchant_follow) }
        assertEquals(emptyList<String>(), followed())
    }
}
