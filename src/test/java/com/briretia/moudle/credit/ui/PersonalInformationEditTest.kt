package com.briretia.moudle.credit.ui

import android.widget.TextView
import backend.Backend
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.SubmitCreditApplicationModule
import com.briretia.core.bridge.BridgeManager
import com.briretia.payment.v1.bind.ui.saveCard
import com.briretia.paylater.R
import com.briretia.paylater.moudle.scan.QRCaptureActivity
import android.Manifest
import org.robolectric.Shadows.shadowOf
import com.briretia.core.network.ApiFactory
import com.briretia.moudle.credit.ui.viewmodel.PersonalInfoViewData
import com.briretia.paylater.moudle.credit.data.PersonalInfoRepo
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.logIn
import com.briretia.paylater.moudle.kyc.ocr.VerifyIdentityActivity
import com.briretia.paylater.moudle.main.ui.MainActivity
import com.briretia.paylater.moudle.main.ui.NoMerchantHomeFragment
import com.briretia.paylater.pointSingletonsAtThisApp
import com.briretia.paylater.settle
import com.briretia.paylater.startAppToMainScreen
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
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * The profile edit: a user who hasn't applied taps the no-merchant home's start button and gets
 * the personal-information page with their e-mail address; the page's own rules refuse an empty
 * name, the backend refuses an e-mail address another account uses, a valid form goes on to the ID
 * step, and the page opened again shows what was entered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PersonalInformationEditTest {
    private val backend = Backend()

    @Before
    fun setUp() {
        pointSingletonsAtThisApp()
        backend.showMerchants = false
        AppEnv.useHost(backend.start())
    }

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun profileIsCheckedAndShownAgain() {
        logIn("+6581230201")
        backend.recordUser("+6581230201", email = "taken@example.com")
        logIn("+6581230202")
        backend.recordUser("+6581230202", email = "ann@example.com")
        val main = startAppToMainScreen()

        var page = openProfile(main)
        val b = page.binding
        assertEquals("ann@example.com", b.fieldFour.text)

        // An empty name is refused by the page's rule: Next stays off and the field says why.
        b.fieldTwo.editTextView.setText("S1234567D")
        b.fieldThree.editTextView.setText("5/3/1990")
        settle(page)
        assertFalse(b.submitButton.isEnabled)
        b.submitButton.performClick()
        assertNull(settle(page))
        assertTrue(error(b.fieldOne).isNotEmpty())

        // An address another account uses is refused by the backend, on the e-mail field.
        b.fieldOne.editTextView.setText("Ann Tan")
        b.fieldFour.editTextView.setText("taken@example.com")
        settle(page)
        assertTrue(b.submitButton.isEnabled)
        b.submitButton.performClick()
        assertNull(settle(page))
        assertEquals("This e-mail address is used by another account", error(b.fieldFour))
        assertFalse(b.submitButton.isEnabled)

        b.fieldFour.editTextView.setText("ann.tan@example.com")
        settle(page)
        b.submitButton.performClick()
        assertEquals(VerifyIdentityActivity::class.java.name, settle(page)?.component?.className)

        // Opened again from the home, the page shows what was entered.
        page.finish()
        page = openProfile(main)
        assertEquals(listOf("Ann Tan", "S1234567D", "5/3/1990", "ann.tan@example.com"),
            with(page.binding) { listOf(fieldOne, fieldTwo, fieldThree, fieldFour).map { it.text } })
    }

    /** The page's date-of-birth rule counts the birthday: someone who comes of age only tomorrow is too young. */
    @Test
    fun someoneWhoComesOfAgeOnlyTomorrowIsTooYoung() {
        val age = BridgeManager.instance.config.ageLimit.first
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        val dateOfBirth = "${tomorrow.get(Calendar.DAY_OF_MONTH)}/${tomorrow.get(Calendar.MONTH) + 1}/${tomorrow.get(Calendar.YEAR) - age}"
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.personal_info_date_above_age, age),
            PersonalInfoViewData(PersonalInfoRepo()).dateValueHandler(dateOfBirth))
    }

    /** A user whose KYC is approved and who has bound a card: the home's start button opens the scanner. */
    @Test
    fun aKycDoneUserWithACardGoesFromStartToTheScanner() {
        logIn("+6581230203")
        val api = ApiFactory(RuntimeEnvironment.getApplication()).getService(CommonBizApi::class.java)
        runBlocking {
            val flow = api.getCashKycFlow("HOME").data!!
            val modules = flow.modules!!.flatten().map { SubmitCreditApplicationModule(it["module"] as String, it["moduleId"] as String) }
            assertEquals("APPROVED", api.submitCashKyc(ApplicationInfo(creditApplicationId = flow.creditApplicationId, creditApplicationModules = modules)).data?.creditOrderStatus)
        }
        val card = saveCard(asDefault = false)
        repeat(50) { if (!card.isFinishing) settle(card, 1) }
        assertTrue(card.isFinishing)

        val main = startAppToMainScreen()
        val home = main.supportFragmentManager.fragments.single { it is NoMerchantHomeFragment } as NoMerchantHomeFragment
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        home.binding.startButton.performClick()
        assertEquals(QRCaptureActivity::class.java.name, settle(main)?.component?.className)
    }

    private fun logIn(phone: String) {
        AppCookieJar.getInstance().clear()
        val api = ApiFactory(RuntimeEnvironment.getApplication()).getService(CommonBizApi::class.java)
        assertEquals("SUCCESS", runBlocking { logIn(api, backend, phone) }.code)
    }
}

/** The message a profile field shows under its input. */
fun error(field: AACField) = (field.getChildAt(1) as TextView).text.toString()

/** Taps the home's start button and opens the page it leads to. */
fun openProfile(main: MainActivity): PersonalInformationEditActivity {
    val home = main.supportFragmentManager.fragments.single { it is NoMerchantHomeFragment } as NoMerchantHomeFragment
    home.binding.startButton.performClick()
    val next = settle(main)!!
    assertEquals(PersonalInformationEditActivity::class.java.name, next.component?.className)
    return Robolectric.buildActivity(PersonalInformationEditActivity::class.java, next).setup().get()
}
