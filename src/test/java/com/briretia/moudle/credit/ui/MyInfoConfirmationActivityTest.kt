/*
 * Drives MyInfoConfirmationActivity end to end against an in-process Backend. open logs in a
 * number, gets a credit application id from the cash KYC flow and records the user's details on
 * the backend. It then navigates to the page's route with the authorisation extras and builds the
 * activity from the intent that the router started. The tests read the filled fields through the
 * data binding and call settle after each action. The result of settle is used as the next started
 * intent, with null meaning no page was opened.
 */
package com.briretia.moudle.credit.ui

import android.app.AlertDialog
import android.widget.TextView
import backend.Backend
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.logIn
import com.briretia.paylater.moudle.main.ui.MainActivity
import com.briretia.paylater.pointSingletonsAtThisApp
import com.briretia.paylater.settle
import cookie.AppCookieJar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import router.RouterHelper

/**
 * The MyInfo confirmation, opened by its route with a MyInfo authorisation: it shows the details
 * the backend's MyInfo gives, refuses an empty mobile number, and submits the application, after
 * which the user goes to the main screen. Back asks first, and its Leave closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class MyInfoConfirmationActivityTest {
    private val backend = Backend()

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        AppEnv.useHost(backend.start())
        // Cookies are cleared so that a session left by another test does not carry into this
        // test's login.
        AppCookieJar.getInstance().clear()
    }

    @After
    fun tearDown() = backend.shutdown()

    /** Opens the confirmation by its route, as the MyInfo authorisation comes back. */
    private fun open(): MyInfoConfirmationActivity {
        val api = ApiFactory(RuntimeEnvironment.getApplication()).getService(CommonBizApi::class.java)
        val applicationId = runBlocking {
            logIn(api, backend, "+6581230301")
            // The application id comes from the logged-in user's KYC flow and is passed to the
            // page in its extras.
            api.getCashKycFlow(null).data!!.creditApplicationId
        }
        // These details are recorded before the page is navigated to, so they are already on the
        // backend when the page opens.
        backend.recordUser("+6581230301", email = "ann@example.com", icNumber = "S1234567D", dateOfBirth = "1990-01-31")
        val app = RuntimeEnvironment.getApplication()
        RouterHelper.getInstance().build("/app/MyInfoConfirmationActivity")
            .withString("Manually_CODE", "authorisation-code")
            .withString("Manually_ATTRIBUTES", "uinfin,dob,email,mobileno")
            .withString("Manually_REDIRECTURL", "https://example.com/myinfo")
            .withSerializable("user_info_for_bury_point", UserInfoForBuryPoint(creditApplicationId = applicationId))
            .withSerializable("credit_application_module_my_info", arrayListOf(CreditApplicationModule("PERSONAL_INFO", "personal-info", null, null, emptyList(), null, null, null, null, version = null)))
            .navigation(app)
        // The navigation only starts an intent. The test takes that intent from the shadow
        // application and builds the activity from it, so the page receives the extras.
        val page = Robolectric.buildActivity(MyInfoConfirmationActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle(page)
        return page
    }

    @Test
    fun myInfoIsShownCheckedAndSubmitted() {
        val page = open()
        val b = page.dataBinding
        val rows = (b.personalInfoTable.adapter as ItemAdapter).data.map { it.value }
        // The date of birth recorded as 1990-01-31 is shown as 31/01/1990.
        assertTrue(rows.containsAll(listOf("S1234567D", "31/01/1990")))
        assertEquals("ann@example.com", b.personalInfoField.text)
        // The number +6581230301 is shown without its calling code, as 81230301, in
        // registeredAddressField.
        assertEquals("81230301", b.registeredAddressField.text)

        // An empty mobile number is refused on its field.
        b.registeredAddressField.editTextView.setText("")
        b.submitButton.performClick()
        // While the number is empty, submitting opens no page, and the field's second child, its
        // error text, is filled.
        assertNull(settle(page))
        assertTrue((b.registeredAddressField.getChildAt(1) as TextView).text.isNotEmpty())

        b.registeredAddressField.editTextView.setText("81234567")
        settle(page)
        b.submitButton.performClick()
        val next = settle(page)!!
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // A successful submit opens MainActivity with From set to "CREDIT_SUCCESS".
        assertEquals("CREDIT_SUCCESS", next.getStringExtra("From"))
    }

    @Test
    fun backAsksFirstAndLeaveLeaves() {
        val page = open()
        page.onBackPressed()
        // The positive button keeps the user on the page; only the negative button, Leave,
        // finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(page)
        assertFalse(page.isFinishing)
        page.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle(page)
        assertTrue(page.isFinishing)
    }
}
