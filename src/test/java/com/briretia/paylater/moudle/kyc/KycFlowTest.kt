package com.briretia.paylater.moudle.kyc

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import backend.Backend
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.flutter.FlutterPageNavigator
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.FlowParams
import com.briretia.commonbiz.network.SendOTPRequest
import com.briretia.commonbiz.network.SubmitCreditApplicationModule
import com.briretia.commonbiz.router.MessageRouter
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.deeplink.DeepLinkInfo
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.data.ResponseMeta
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.PaymentIntentImpl
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.contract.module.ContractModuleEntryPoint
import com.briretia.paylater.moudle.kyc.task.FlowData
import com.briretia.paylater.moudle.payment.PaymentSource
import cookie.AppCookieJar
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import payment.PaymentIntent
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The KYC flow as a signed-in user meets it from the OPEN_KYC_FLOW link: the flow's modules and
 * enums come from the backend replacement, its first page opens, each submitted page is routed on
 * by ProcessKycResultHandle in the backend's order; and the result routing of the other statuses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KycFlowTest.App::class)
class KycFlowTest {

    /** The application component's part that the enum helper reaches: the one API factory. */
    class App : Application(), GeneratedComponentManager<Any> {
        val apiFactory by lazy { ApiFactory(this) }
        override fun generatedComponent(): Any = object : ContractModuleEntryPoint, GeneratedComponent {
            override fun apiFactory() = this@App.apiFactory
        }
    }

    /** The router's fallback for a path with no screen in this build: it keeps the requests. */
    class LostRoutes : DegradeService {
        override fun init(context: Context?) {}
        override fun onLost(context: Context?, postcard: Postcard) {
            lost += postcard
        }

        companion object {
            val lost = mutableListOf<Postcard>()
        }
    }

    interface LoginApi {
        @POST("api/otp/send")
        suspend fun sendOtp(@Body request: SendOTPRequest): ApiResponse<Any>

        @POST("/api/login/v2")
        suspend fun loginV2(@Body request: Map<String, @JvmSuppressWildcards Any>, @Header("x-integrity-token") token: String): ApiResponse<Any>
    }

    private object NoPayment : PaymentIntent {
        override suspend fun launchFlow(info: DeepLinkInfo, params: FlowParams) = error("no payment")
        override suspend fun checkPaymentIntent(paymentId: String, source: PaymentSource, paymentType: String): PaymentIntentResult =
            error("no payment")
        override fun isPaymentMethodLocked() = false
        override fun showDurexBurryVisible(visible: Boolean) {}
        override fun cancelPayment() {}
        override fun clear() {}
    }

    private val backend = Backend()
    private lateinit var host: String
    private lateinit var app: App
    private lateinit var userRepo: UserRepo
    private lateinit var enumTypesHelper: EnumTypesHelper
    private lateinit var deepLinkHandler: DeepLinkHandler
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        host = backend.start()
        AppEnv.useHost(host)
        AppCookieJar.getInstance().clear()
        app = RuntimeEnvironment.getApplication() as App
        Utils.init(app)
        registerRoutes()
        userRepo = UserRepo(app.apiFactory)
        enumTypesHelper = EnumTypesHelper()
        deepLinkHandler = DeepLinkHandler(app.apiFactory, NoPayment).apply {
            userRepo = this@KycFlowTest.userRepo
            service = AppsFlyerService(app)
            flutterPageRouter = FlutterPageNavigator()
            globalConfigUtil = GlobalConfigUtil(app.apiFactory)
            enumTypesHelper = this@KycFlowTest.enumTypesHelper
        }
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val login = app.apiFactory.getService(LoginApi::class.java)
        runBlocking {
            login.sendOtp(SendOTPRequest("6581230002", "SMS", null, null))
            val params = mapOf("phoneNumber" to "6581230002", "verificationCode" to backend.lastIssuedOtp()!!)
            assertEquals("SUCCESS", login.loginV2(mapOf("type" to "SMS_OTP", "verificationParams" to params), "token").code)
            userRepo.fetchUserInfo().first()
        }
    }

    @After
    fun tearDown() = backend.shutdown()

    /** The route indexes ARouter's processor made, as the app registers them at start, and the lost-route fallback. */
    @Suppress("UNCHECKED_CAST")
    private fun registerRoutes() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
        listOf("arouterapi", "app").flatMap { module -> listOf("Root", "Providers", "Interceptors").map { "com.alibaba.android.arouter.routes.ARouter" + "$$" + it + "$$" + module } }
            .filter { runCatching { Class.forName(it) }.isSuccess }
            .forEach { register.invoke(null, it) }
        ARouter.init(app)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
        fun table(name: String) = warehouse.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<Any, Any>
        val meta = RouteMeta.build(RouteType.PROVIDER, LostRoutes::class.java, "/test/lost", "test", null, -1, Int.MIN_VALUE)
        table("providersIndex")[DegradeService::class.java.name] = meta
        table("routes")["/test/lost"] = meta
        LostRoutes.lost.clear()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The extras the screen at [path] was opened with: its activity's intent once the route has a
     * screen in the build, else the request the router reported lost.
     */
    private fun opened(path: String): Bundle {
        val screen = runCatching { ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }.destination?.name }.getOrNull()
        idleUntil { LostRoutes.lost.any { it.path == path } || shadowOf(app).peekNextStartedActivity() != null }
        if (screen == null) return LostRoutes.lost.last { it.path == path }.extras
        val started = shadowOf(app).nextStartedActivity
        assertEquals(screen, started?.component?.className)
        return started.extras!!
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun follow(link: String): Pair<Boolean?, Any?> {
        val run = GlobalScope.async(Dispatchers.IO) { deepLinkHandler.handleStringUrl(link) }
        idleUntil { run.isCompleted }
        return runBlocking { run.await() }
    }

    private fun resultHandle() = ProcessKycResultHandle(activity, PaymentIntentImpl(), AppsFlyerService(app), enumTypesHelper, deepLinkHandler)

    /** A page's view model as the flow opens the page: its arguments and its modules. */
    private fun pageViewModel(arguments: Bundle, modules: List<CreditApplicationModule>) =
        BaseKycViewModel(DeviceInfoService(app, app.apiFactory), enumTypesHelper).apply {
            this.arguments = arguments
            this.modules = modules
        }

    private fun submit(flowData: FlowData, vararg modules: CreditApplicationModule): CreditApplicationResult = runBlocking {
        app.apiFactory.getService(CommonBizApi::class.java).submitCashKyc(ApplicationInfo(
            fullName = "Tan Mei Ling",
            creditApplicationId = flowData.creditApplicationFlow?.creditApplicationId,
            creditApplicationModules = modules.map { SubmitCreditApplicationModule(it.module, it.moduleId) }
        )).data!!
    }

    @Test
    fun theOpenKycFlowLinkWalksTheBackendsPagesAndTheResultRoutesTheUser() {
        val json = """{"type":"OPEN_KYC_FLOW","query":{"businessLine":"CASH","entryPoint":"HOME"}}"""
        val link = Uri.parse(host).buildUpon().path("entry")
            .appendQueryParameter("q", Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP))
            .appendQueryParameter("referenceId", "ref-7").build().toString()
        assertEquals(true, follow(link).first)

        // The flow's first page (the KYC web view) opens with the flow: its modules come from the backend, the enum types of its fields were fetched.
        val firstPage = opened("/path/kyc_offline_web_view")
        val flowData = firstPage.getSerializable("flow_data") as FlowData
        assertEquals("CASH", flowData.businessLine)
        assertEquals(setOf("PERSONAL_INFO", "OCR", "LIVENESS"), flowData.pageToModuleMap.values.map { it.module?.module }.toSet())
        assertEquals(setOf("GENDER", "NATIONALITY", "OCCUPATION"), backend.enumTypesAsked().toSet())
        val personalInfo = firstPage.getSerializable("credit_application_module") as CreditApplicationModule
        assertEquals("PERSONAL_INFO", personalInfo.module)
        assertEquals("ref-7", firstPage.getString("reference_id"))

        // The page submits; the answer leads it on to the next module in the backend's order.
        val page = pageViewModel(firstPage, listOf(personalInfo))
        var next: List<CreditApplicationModule>? = null
        resultHandle().handleSuccess(page, submit(flowData, personalInfo), onSuccess = { next = it })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("OCR"), next?.map { it.module })
        assertEquals(listOf("OCR"), page.creditApplicationModules?.map { it.module })
        assertEquals(app.getString(R.string.completet_info), ShadowToast.getTextOfLatestToast())
        // The flow's result is left for the page that started it, under its reference id.
        assertEquals("ref-7", org.json.JSONObject(MessageRouter.getInstance().pollMessage("ref-7")!!).getString("referenceId"))

        // Once the last modules are in, the application is approved and nothing is left to walk.
        val remaining = flowData.pageToModuleMap.values.mapNotNull { it.module }.filter { it.module != "PERSONAL_INFO" }.toTypedArray()
        val approved = submit(flowData, *remaining)
        assertEquals("APPROVED", approved.creditOrderStatus)
        var done: List<CreditApplicationModule>? = listOf()
        resultHandle().handleSuccess(pageViewModel(firstPage, remaining.toList()), approved, onSuccess = { done = it })
        assertNull(done)
        assertTrue(activity.isFinishing.not())
    }

    @Test
    fun aResultForManualCheckingOpensTheAuditingPageAndClosesThePage() {
        val page = pageViewModel(Bundle().apply { putString("reference_id", "ref-8") }, listOf())
        resultHandle().handleSuccess(page, CreditApplicationResult("app-1", null, "MANUAL_CHECKING", null, null))
        val auditing = opened("/aud/AuditingActivity")
        assertEquals("MANUAL_CHECKING", auditing.getString("KYC_ABNORMAL_STATUS"))
        assertEquals("app-1", auditing.getString("credit_application_id"))
        assertEquals("ref-8", auditing.getString("reference_id"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusedSubmissionsAreRoutedByTheirCode() {
        val page = pageViewModel(Bundle(), listOf())
        // A rejected application goes to the auditing page with its status.
        resultHandle().handleError(page, AtomeHttpException(ResponseMeta("REJECTED", "Rejected", null)), "REJECTED", "Rejected")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("REJECTED", opened("/aud/AuditingActivity").getString("KYC_ABNORMAL_STATUS"))
        assertTrue(activity.isFinishing)

        // A field the server refuses is told in a toast, and the user stays on the page.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        resultHandle().handleError(page, AtomeHttpException(ResponseMeta("PARAMETER_ERROR", "Check your name", null)), "PARAMETER_ERROR", "Check your name")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Check your name", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing.not())

        // Any other code can't be processed: a popup whose only button leads home.
        resultHandle().handleError(page, AtomeHttpException(ResponseMeta("SOMETHING_ELSE", null, null)), "SOMETHING_ELSE", null)
        shadowOf(Looper.getMainLooper()).idle()
        val popup = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.unable_to_process), shadowOf(popup).title)
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        opened("/path/main")

        // A failure that is no server answer goes to the page's own handling.
        var handled = false
        resultHandle().handleError(page, null, null, null, onHttpError = { handled = true })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(handled)
    }
}
