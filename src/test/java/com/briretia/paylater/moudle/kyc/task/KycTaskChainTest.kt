/*
 * Runs the card-KYC task chain against a local backend replacement and checks the pages and flow
 * data it produces. Before each test, setUp starts the backend, points the app's host at it,
 * clears cookies, re-initialises Utils and logs a user in through raw OTP calls. runChain builds
 * the five tasks and runs them on an IO coroutine while the test thread pumps the main looper. The
 * test runs the chain three times: for a new application, for the same application after its
 * personal information is submitted, and with an empty application id.
 */
package com.briretia.paylater.moudle.kyc.task

import android.app.Application
import android.os.Looper
import androidx.core.os.bundleOf
import backend.Backend
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.SendOTPRequest
import com.briretia.commonbiz.network.SubmitCreditApplicationModule
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.exception.AtomeException
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.moudle.contract.module.ContractModuleEntryPoint
import com.briretia.paylater.moudle.kyc.task.card.CardCashRequestApiTask
import com.blankj.utilcode.util.Utils
import cookie.AppCookieJar
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The KYC task chain as the card-KYC deep link builds it, run against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KycTaskChainTest.App::class)
class KycTaskChainTest {

    /** The application component's part that the enum helper reaches: the one API factory. */
    class App : Application(), GeneratedComponentManager<Any> {
        /**
         * Being lazy and held by the application, one factory serves both the test's own calls and
         * the component handed to the enum helper.
         */
        val apiFactory by lazy { ApiFactory(this) }
        /**
         * A Hilt entry-point lookup on this application gets this object, whose apiFactory()
         * returns the shared factory above.
         */
        override fun generatedComponent(): Any = object : ContractModuleEntryPoint, GeneratedComponent {
            override fun apiFactory() = this@App.apiFactory
        }
    }

    interface LoginApi {
        @POST("api/otp/send")
        suspend fun sendOtp(@Body request: SendOTPRequest): ApiResponse<Any>

        /**
         * The leading slash makes Retrofit resolve this path from the host root, while sendOtp's
         * relative path resolves against the base URL.
         */
        @POST("/api/login/v2")
        suspend fun loginV2(@Body request: Map<String, @JvmSuppressWildcards Any>, @Header("x-integrity-token") token: String): ApiResponse<Any>
    }

    private val backend = Backend()
    private val phone = "6581230000"
    private lateinit var apiFactory: ApiFactory

    @Before
    fun setUp() {
        AppEnv.useHost(backend.start())
        AppCookieJar.getInstance().clear()
        // The enum helper reaches the application through Utils, which may still hold an earlier test's.
        Utils.init(RuntimeEnvironment.getApplication())
        // The cast holds only because @Config installs App as the test application.
        apiFactory = (RuntimeEnvironment.getApplication() as App).apiFactory
        val api = apiFactory.getService(LoginApi::class.java)
        runBlocking {
            api.sendOtp(SendOTPRequest(phone, "SMS", null, null))
            // The code is the one the backend issued for the sendOtp call just above; !! fails
            // setup if none was issued.
            val params = mapOf("phoneNumber" to phone, "verificationCode" to backend.lastIssuedOtp()!!)
            assertEquals("SUCCESS", api.loginV2(mapOf("type" to "SMS_OTP", "verificationParams" to params), "token").code)
        }
    }

    @After
    fun tearDown() = backend.shutdown()

    private fun runChain(request: KycRequest): TaskResult<KycTaskChainResult> {
        // The same helper instance goes to the context helper and to the enum fetch task.
        val enumTypesHelper = EnumTypesHelper()
        // Each PeekTaskWrapper hands its wrapped task the value its lambda picks: first the
        // flattened module matrix, then the result's entry page modules.
        val chain = TaskChainBuilder.create()
            .add(CardCashRequestApiTask(UserRepo(apiFactory)))
            .add(PeekTaskWrapper(TaskContextHelper(enumTypesHelper)) { moduleMatrix -> moduleMatrix.flatten() })
            .add(ModuleMatrixToPageListTask(ModuleMatrixTransfer(ModuleMatrixMap.of(request.businessLine))))
            .add(PeekTaskWrapper(FetchEnumTypesTask(enumTypesHelper)) { result -> result.entryPageModules })
            .add(ComposeFlowDataTask())
            .build(TaskContext(bundleOf("KycRequest" to request)))
        // The enum fetch answers on the main thread, so the test thread keeps the main looper going.
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val run = GlobalScope.async(Dispatchers.IO) { chain.execute() }
        // Capped at 20 seconds; if the chain is still running then, await below blocks without the
        // looper being pumped.
        val deadline = System.currentTimeMillis() + 20_000
        while (!run.isCompleted && System.currentTimeMillis() < deadline) {
            // This runs the main-looper tasks posted so far, and the sleep yields to the IO
            // thread.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { run.await() }
    }

    @Test
    fun cardKycChainWalksTheBackendsModulesAndFetchesTheirEnums() {
        // The cast throws if the chain returns a Failure, which fails the test.
        val result = runChain(KycRequest.CardKycRequest("apply-1")) as TaskResult.Success
        val pages = result.data.pageList
        assertEquals(listOf("PERSONAL_INFO", "OCR", "LIVENESS"), pages.map { it.name })
        assertEquals("/path/card_kyc_offline_web_view", pages.first().pagePath)

        val flowData = result.data.flowData
        assertEquals("CARD", flowData.businessLine)
        assertNotNull(flowData.creditApplicationFlow?.creditApplicationId)
        assertEquals(phone, flowData.userInfo?.mobileNumber)
        assertEquals("PERSONAL_INFO", flowData.pageToModuleMap[pages.first().pageId]?.module?.module)
        // Comparing as sets ignores the order in which the types were asked for, and any repeats.
        assertEquals(setOf("GENDER", "NATIONALITY", "OCCUPATION"), backend.enumTypesAsked().toSet())

        // Once the personal information is submitted, the same application's flow comes back to the
        // user as a return flow: its landing page, then the ID photo.
        val submitted = runBlocking {
            // Only the PERSONAL_INFO module is submitted, so the second run still lists OCR and
            // LIVENESS.
            apiFactory.getService(CommonBizApi::class.java).submitCardCreditApplication(ApplicationInfo(
                email = "a@example.com",
                creditApplicationId = flowData.creditApplicationFlow?.creditApplicationId,
                creditApplicationModules = listOf(SubmitCreditApplicationModule("PERSONAL_INFO", "personal_info"))
            ))
        }
        assertEquals("PROCESSING", submitted.data?.creditOrderStatus)
        // The same "apply-1" request is run again, so the backend's return-flow answer is checked
        // against the first run's application id.
        val again = runChain(KycRequest.CardKycRequest("apply-1")) as TaskResult.Success
        assertEquals(listOf("RETURN_KYC_LANDING", "OCR", "LIVENESS"), again.data.pageList.map { it.name })
        assertEquals(flowData.creditApplicationFlow?.creditApplicationId, again.data.flowData.creditApplicationFlow?.creditApplicationId)
        assertEquals("a@example.com", again.data.flowData.userInfo?.email)

        // A card request without its application id is refused by the server, and the chain stops there.
        val refused = runChain(KycRequest.CardKycRequest("")) as TaskResult.Failure
        // The failure's cause must be an AtomeException carrying the server's error code, or the
        // cast throws.
        assertEquals("INVALID_PARAM", (refused.cause as AtomeException).errorCode)
    }
}
