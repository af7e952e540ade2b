package com.briretia.core.bridge

import com.briretia.commonbiz.flutter.event.MethodEvent
import com.briretia.core.bridge.bean.GuideStepConfig
import com.briretia.core.R
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.bridge.bean.OrderData
import com.briretia.core.utils.ResourceUtils

/**
 * The app's one configuration singleton: the app's bridge, its locale config and its settings.
 */
class BridgeManager private constructor() {

    /**
     * Settings read by the screens. Each host starts from its system property (app.apiHost,
     * app.webHost, app.offlineWebHost), else the program's default, and can be set at run time;
     * readers build "https://<host>/path" on each use, so a change applies to the next page.
     */
    class AppConfig {
        var apiHost: String = System.getProperty("app.apiHost", "api.app.example")
        var webHost: String = System.getProperty("app.webHost", "app.example")
        var offlineWebHost: String = System.getProperty("app.offlineWebHost", webHost)
        var stripeKey: String = System.getProperty("app.stripeKey", "")

        /** Youngest and oldest accepted age in years; Int.MAX_VALUE as the second means no upper bound. */
        var ageLimit: Pair<Int, Int> = Pair(18, 60)

        /** The market's ISO country, such as "SG". */
        var country: String = "SG"

        /** The market's calling code, put before a local phone number. */
        var callingCode: String = "+65"

        /** What is put before a phone number the user typed to make it a reference: the calling code. */
        fun referencePrefix(): String = callingCode

        /** The ID documents KYC offers, in the order shown. */
        var idTypes: List<IDType> = listOf(IDType("NATIONAL_ID", "National ID", hasBack = true))

        /** Where users write to customer support. */
        @JvmField
        var customerEmail: String = "support@app.example"

        /** The steps of the new-user guide on the main screen; none by default. */
        @JvmField
        var guideSteps: List<GuideStepConfig>? = null

        /** The new-feature guide steps, each shown once; none by default. */
        @JvmField
        var enabledGuideSteps: List<GuideStepConfig>? = null

        /** The name of the home-page experiment whose branch A shows the Flutter home; none by default. */
        @JvmField
        var orbitType: String? = null

        /** Whether the main screen skips asking for a payment method. */
        @JvmField
        var skipPaymentMethod: Boolean = false

        /** Whether the Shop tab shows its once-a-day badge. */
        @JvmField
        var newEntryHomeTab: Boolean = true

        /** Whether scanning opens the new scanner (its route) instead of the QR capture screen. */
        @JvmField
        var newScan: Boolean = false

        /** Whether deferred payment is offered (its agreement shows in the settings). */
        @JvmField
        var deferredEnabled: Boolean = false

        /** The agreements' pages by their code ("DPA": the deferred payment agreement). */
        @JvmField
        var agreementUrls: Map<String, String> = emptyMap()

        /** The languages the user may switch between (language codes). */
        @JvmField
        var languages: List<String> = listOf("en")

        fun isDeferredEnabled(): Boolean = deferredEnabled
        fun agreementUrls(): Map<String, String> = agreementUrls
        fun languages(): List<String> = languages

        /** The terms and conditions page on the web host. */
        fun termsUrl(): String = "https://$webHost/terms"

        /** The privacy policy page on the web host. */
        fun privacyUrl(): String = "https://$webHost/privacy"

        fun getCustomerEmail(): String = customerEmail
        fun getGuideSteps(): List<GuideStepConfig>? = guideSteps
        fun getEnabledGuideSteps(): List<GuideStepConfig>? = enabledGuideSteps
        fun getOrbitType(): String? = orbitType
        fun shouldSkipPaymentMethod(): Boolean = skipPaymentMethod
        fun showNewEntryHomeTab(): Boolean = newEntryHomeTab
        fun useNewScan(): Boolean = newScan

        /** Order links open the new order-detail page when on, else the BNPL order page. */
        var newOrderDetailEnabled: Boolean = false

        /** Scan links open the native scanner when on, else the main screen's scan tab. */
        var nativeScanEnabled: Boolean = false

        fun isNewOrderDetailEnabled() = newOrderDetailEnabled

        fun isNativeScanEnabled() = nativeScanEnabled

        /** Whether the face check pages show their bottom tip. */
        @JvmField
        var bottomTipVisible: Boolean = false

        fun getLivenessTipVisible(): Boolean = bottomTipVisible

        /** The ID photo page's bottom tip: whether it shows, and its text (null: the page's own). */
        fun bottomTipConfig(): Pair<Boolean, String?> = Pair(bottomTipVisible, null)

        /** The KYC tip under the ID photo camera: whether it shows, and its image; none by default. */
        @JvmField
        var kycTip: Pair<Boolean, Int> = Pair(false, 0)

        fun getKycTip(): Pair<Boolean, Int> = kycTip

        /** The business lines whose ID photo pages show the compliance note; none by default. */
        var complianceBusinessLines: Set<String> = emptySet()

        fun shouldShowCompliance(businessLine: String): Boolean = businessLine in complianceBusinessLines

        /** The ID camera's retries: whether a tap on the page takes the photo, and after how many failed scans. */
        @JvmField
        var ocrRetryConfig: Pair<Boolean, Int> = Pair(false, 3)

        fun getOcrRetryConfig(): Pair<Boolean, Int> = ocrRetryConfig

        /** The market the ID-card camera's image-quality check is set up for. */
        fun iqaCameraKey(): String = country

        /** The widest camera preview and photo size in pixels; 0 or less: no limit. */
        var cameraSizeLimit: Int = 0

        fun cameraSizeLimit(): Int = cameraSizeLimit

        /** How the market's addresses are entered. */
        class RegionConfig(private val config: AppConfig) {
            /** Whether an address names its levels (country/state/city) as one slash-separated value. */
            fun isAddressLevelEnabled(): Boolean = false

            /** The last index of an address level value's parts (country/state/city). */
            fun getAddressLevelMaxIndex(): Int = 2

            fun isZipRequired(): Boolean = true

            fun getMinZipLength(): Int = 6

            fun getCountryCode(): String = config.country
        }

        fun getRegionConfig(): RegionConfig = RegionConfig(this)

        /** The title of the sign-in screen. */
        fun getLoginTitle(): String = ResourceUtils.getString(R.string.login_title)

        /** The businesses on in this app, e.g. "BNPL". */
        var enabledFeatures: Set<String> = setOf("BNPL")

        fun isEnabled(feature: String): Boolean = feature in enabledFeatures

        /** The bounds an ID-card photo is cropped and scaled into before its upload (null: none), and its JPEG quality. */
        var ocrMinSize: android.util.Size? = null
        var ocrMaxSize: android.util.Size? = null
        var ocrImageQuality: Int = 90

        fun ocrMinSize(): android.util.Size? = ocrMinSize
        fun ocrMaxSize(): android.util.Size? = ocrMaxSize
        fun ocrImageQuality(): Int = ocrImageQuality
    }

    val config = AppConfig()

    /** The rule a mobile number typed at sign-in must meet. */
    val phoneNumberRule = PhoneNumberRule()

    /** Set by the app at start. */
    lateinit var appBridge: IAppBridge

    /** The app's services to the core layer: its bridge. */
    fun getAppService(): IAppBridge = appBridge

    /** Set by the app at start. */
    lateinit var localeConfig: ILocaleConfig

    /** The Flutter pages, as the app talks to them. */
    fun getFlutterFramework(): MethodEvent = MethodEvent

    /** The order being paid or the payment method being linked, as the payment pages key it. */
    private val orderData = OrderData()

    fun getOrderData(): OrderData = orderData

    companion object {
        @JvmStatic
        val instance: BridgeManager by lazy { BridgeManager() }
    }
}
