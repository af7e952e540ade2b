package com.briretia.paylater.moudle.scan

import android.app.Application
import android.view.View
import backend.Backend
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.LoginWith2FARequest
import com.briretia.commonbiz.network.VerificationParams
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.CookieManager
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.PaymentIntentImpl
import com.briretia.paylater.idleUntil
import com.briretia.paylater.moudle.login.data.LoginRepo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import service.IntegrityProvider
import service.IntegrityResult

/** The payment code screen shows the code the backend issued on its socket, masked until asked, and a new one after the session expires. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentCodeActivityTest {
    private val backend = Backend()
    private val phone = "6591234567"

    private val integrity = object : IntegrityProvider {
        override val providerName = "test"
        override fun init(context: android.content.Context) {}
        override fun getToken(hash: String, result: (IntegrityResult) -> Unit) = result(IntegrityResult(token = "integrity"))
    }

    @Before
    fun setUp() {
        AppEnv.useHost(backend.start())
        CookieManager.getInstance().clearCookies()
        val loginRepo = LoginRepo(ApiFactory(RuntimeEnvironment.getApplication()), integrity)
        runBlocking {
            loginRepo.sendOtp(phone, "SMS", null).first()
            val request = LoginWith2FARequest("SMS_OTP", VerificationParams(phoneNumber = phone, verificationCode = backend.lastIssuedOtp()), null, null, null, null, null)
            loginRepo.loginWith2FA(request).first()
        }
    }

    @After
    fun tearDown() = backend.shutdown()

    /** Runs the main looper until the condition holds (the socket answers on its own thread). */
    @Test
    fun showsTheBackendsCodeMaskedUnmasksItAndRefreshesAfterExpiry() {
        val controller = Robolectric.buildActivity(PaymentCodeActivity::class.java)
        controller.get().globalConfigUtil = GlobalConfigUtil(ApiFactory(RuntimeEnvironment.getApplication()))
        controller.get().paymentIntentHelper = PaymentIntentImpl()
        val activity = controller.setup().get()
        val binding = activity.dataBinding

        idleUntil { binding.tvPaymentCode.text.isNotEmpty() }
        val code = backend.paymentCodeOf(phone)!!
        assertTrue(binding.tvPaymentCode.text.startsWith(code.take(4) + " **** ****"))
        assertNotNull(binding.ivBarCode.drawable)

        binding.barCodeContainer.performClick()
        binding.layoutTips.btnShowCode.performClick()
        assertEquals(code, binding.layoutTips.tvCode.text.toString())

        backend.expirePaymentCode(phone)
        idleUntil { binding.layoutExpired.root.visibility == View.VISIBLE }
        binding.layoutExpired.actionButton.performClick()
        idleUntil { backend.paymentCodeOf(phone) != null && binding.tvPaymentCode.text.isNotEmpty() }
        val refreshed = backend.paymentCodeOf(phone)!!
        assertNotEquals(code, refreshed)
        assertTrue(binding.tvPaymentCode.text.startsWith(refreshed.take(4)))
    }
}
