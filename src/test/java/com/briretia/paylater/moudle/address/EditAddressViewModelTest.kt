/*
 * Tests EditAddressViewModel against a locally started backend, after a real SMS-code login. setUp
 * points the app at the backend and logs in through the OTP send and login calls. Only then does
 * it build the view model on repositories that share one ApiFactory. The test drives the per-field
 * validators, which return an error text or an empty string, and reads submitEnabled after idling
 * the main looper. It then submits and loads the address through awaitResult, which pumps the
 * looper until the LiveData settles.
 */
package com.briretia.paylater.moudle.address

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import backend.Backend
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.SendOTPRequest
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.Status
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.moudle.address.data.EditAddressRepo
import com.briretia.paylater.moudle.address.ui.viewModel.EditAddressViewModel
import cookie.AppCookieJar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The address edit's own field rules, and a saved address shown again with its new values. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditAddressViewModelTest {

    private val backend = Backend()
    private lateinit var app: Application
    private lateinit var viewModel: EditAddressViewModel

    @Before
    fun setUp() {
        // AppEnv is pointed at the backend's host before any request is made.
        AppEnv.useHost(backend.start())
        // Emptied before the login, so nothing already in the jar goes along with this test's
        // requests.
        AppCookieJar.getInstance().clear()
        app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val apiFactory = ApiFactory(app)
        val login = apiFactory.getService(AddressAndEmailTest.TestApi::class.java)
        runBlocking {
            login.sendOtp(SendOTPRequest("6581230003", "SMS", null, null))
            // The code is read back from the backend after the send, so it is the one just issued;
            // the !! fails the setup if none was issued.
            val params = mapOf("phoneNumber" to "6581230003", "verificationCode" to backend.lastIssuedOtp()!!)
            // A login answered with anything but SUCCESS stops the test here, instead of failing
            // later inside the view model.
            assertEquals("SUCCESS", login.loginV2(mapOf("type" to "SMS_OTP", "verificationParams" to params), "token").code)
        }
        viewModel = EditAddressViewModel(EditAddressRepo(apiFactory), UserRepo(apiFactory))
    }

    @After
    fun tearDown() = backend.shutdown()

    /** The first answer of [live] that is no longer loading. */
    private fun <T> awaitResult(live: LiveData<Resource<T>>): Resource<T> {
        var result: Resource<T>? = null
        // The observer is never removed and keeps overwriting result, but the loop below stops at
        // the first non-RUNNING value.
        live.observeForever { if (it.status != Status.RUNNING) result = it }
        val deadline = System.currentTimeMillis() + 10_000
        // The looper is idled every 10 ms of real time, for at most 10 s; on a timeout result
        // stays null and the !! below throws.
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    private fun submitEnabled(): Boolean? {
        // Idled first so that values posted to submitEnabled are applied before reading; a null
        // value makes the callers' !! throw.
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.submitEnabled.value
    }

    @Test
    fun emptyOrMalformedFieldsKeepSubmitOffAndAFilledFormIsSavedAndShown() {
        assertEquals(app.getString(R.string.first_name_error), viewModel.firstNameOnFocusValidator(""))
        assertEquals(app.getString(R.string.personal_info_contact_mobile_error_tip), viewModel.phoneOnFocusValidator(" "))
        assertEquals(app.getString(R.string.email_error), viewModel.emailOnFocusValidator("mei@"))
        assertEquals(app.getString(R.string.zip_postcode_error), viewModel.zipOnFocusValidator("2388"))
        assertFalse(submitEnabled()!!)

        assertEquals("", viewModel.firstNameOnFocusValidator("Mei"))
        assertEquals("", viewModel.lastNameOnFocusValidator("Tan"))
        assertEquals("", viewModel.phoneOnFocusValidator("81230003"))
        assertEquals("", viewModel.emailOnFocusValidator("mei@example.com"))
        assertEquals("", viewModel.addressRuleValidator("1 Orchard Road"))
        viewModel.apartmentValidator("#02-01")
        // Still off: every field but the zip is now valid, and the last zip given was the refused
        // four-digit one.
        assertFalse(submitEnabled()!!)
        assertEquals("", viewModel.zipOnFocusValidator("238823"))
        assertTrue(submitEnabled()!!)

        assertEquals(Status.SUCCESS, awaitResult(viewModel.submitAddress()).status)
        val shown = awaitResult(viewModel.loadAddress()).data!!
        assertEquals("Mei", shown.givenName)
        assertEquals("Tan", shown.familyName)
        assertEquals("1 Orchard Road", shown.addressLine1)
        assertEquals("#02-01", shown.addressLine2)
        assertEquals("238823", shown.postalCode)
        // The country is expected even though no validator was given one.
        assertEquals("SG", shown.country)
    }
}
