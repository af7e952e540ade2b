/*
 * Declares the configuration contract that an app implements to supply the core module with its
 * settings. These cover endpoints and headers, region, currency and language data, feature flags,
 * share channels, WebView clients, and hooks for formatting input and dates. Properties with
 * getters supply defaults: null lists and maps, false flags, empty strings and a few fixed values.
 * Implementations override only what differs from those defaults. Members without bodies must be
 * provided by every implementation, since the interface gives them no value.
 */
package com.briretia.core.bridge

import android.text.Editable
import android.text.InputFilter
import android.util.Size
import android.widget.EditText
import com.briretia.core.R
import com.briretia.core.data.ShareChannelItemInfo
import items.ItemProvider

interface CoreConfig {
    val cookieDomain: String
    val userAgent: String
    val headers: MutableMap<String, String>?
    val extraHeaders: MutableMap<String, String>?
        get() = null

    val isWebViewEnabled: Boolean
        get() = true
    val isHttpsOnly: Boolean
    val isOffline: Boolean
    val inputFilters: Array<InputFilter>
    val inputFilter: InputFilter
    val isEncryptionEnabled: Boolean

    /**
     * The argument defaults to null so callers may omit it; what it selects is up to the
     * implementation.
     */
    fun termsOfServiceUrl(value: String? = null): String
    val sortOrder: String
        get() = ""
    val deviceModel: String
    val currencyList: MutableList<String>?
    val imageTypes: MutableList<String>?
        get() = null
    val isRecording: Boolean
        get() = false
    val tenantId: String
    val isTestMode: Boolean
        get() = false
    val redirectUrl: String
    val uploadTypes: MutableList<String>?
        get() = null
    val countryName: String
    val errorPrefix: String
        get() = ""
    val isZoomEnabled: Boolean
        get() = false
    val itemProvider: ItemProvider
    val isRtl: Boolean
        get() = false
    val supportedCountries: MutableList<String>?
    val maxLength: Int
        get() = 921600
    /**
     * The getter builds a new ArrayList on each access, so a caller that edits the result does not
     * change what later reads return. The order is channels 1 through 5, then 0.
     */
    val defaultShareChannels: ArrayList<ShareChannelItemInfo>
        get() = arrayListOf(
            ShareChannelItemInfo(1),
            ShareChannelItemInfo(2),
            ShareChannelItemInfo(3),
            ShareChannelItemInfo(4),
            ShareChannelItemInfo(5),
            ShareChannelItemInfo(0),
        )
    val loginUrl: String
    val deepLinkScheme: String
    val cardTypes: MutableList<String>?
        get() = null
    val apiBaseUrl: String
    val localizedStrings: MutableMap<String, String>?
    val userPair: Pair<String, String>?
    val regions: MutableList<String>?
    val uploadUrl: String
    val shareText: String
        get() = ""
    val isCompact: Boolean
        get() = false
    val fileHost: String
    val appName: String
    val tabList: MutableList<String>?
    val environment: String
    val ownerName: String
        get() = ""
    val dateRange: Pair<String, String>?
    fun webViewClientFor(pages: String): androidx.webkit.WebViewClientCompat
    fun gatewayRedirectUrl(url: String? = null): String
    val isSandbox: Boolean
        get() = false
    val osVersion: String
    val emailTypes: MutableList<String>?
        get() = null
    /**
     * Receives both the field and its current Editable text; there is no default, so every
     * implementation must decide how to format.
     */
    fun formatEditText(editText: EditText, s: Editable)
    /**
     * Defaults to a true flag paired with a drawable resource ID from the core module's R class.
     */
    val privacyPolicyDefault: Pair<Boolean, Int>
        get() = Pair(true, R.drawable.ic_kyc_tip_icon)
    val isAnalyticsEnabled: Boolean
    fun idTypes(value: String? = null): MutableList<String>?
    val pages: MutableList<String>?
    val customerId: String
    val channelId: String
    val sharedParams: MutableMap<String, String>?
        get() = null
    val phoneCode: String
    val tokenType: String
    val dropdownOptions: MutableList<String>?
        get() = null
    val warnings: MutableList<String>?
        get() = null
    val isAmountCheckEnabled: Boolean
    fun privacyPolicyUrl(value: String? = null): String
    val paymentChannel: PaymentChannel
    val isLoginRequired: Boolean
    /**
     * Returns a numeric limit looked up by key; there is no default, so each implementation
     * defines the keys and their limits.
     */
    fun amountLimit(key: String): Double
    val previewSize: Size?
        get() = null
    val menuItems: MutableList<String>?
        get() = null
    val webHost: String
    /**
     * Joins the parts in day/month/year order with no padding or validation. For example, year
     * "Y", month "M" and day "D" give "D/M/Y".
     */
    fun formatDate(year: String, month: String, day: String): String {
        return "$day/$month/$year"
    }

    val sectionList: MutableList<String>?
    val languages: MutableList<String>?
    val paymentMethodTypes: PaymentMethodTypes
    val thumbnailSize: Size?
        get() = null
    val defaultImageQuality: Int
        get() = 100
    val buildIdFor: String
        get() = ""
    fun localizedName(key: String): String

    val sdkVersion: Int
    /**
     * By default returns false for every business line and stage, including a null stage.
     */
    fun complianceRequired(
        businessLine: String,
        stage: String? = null,
    ): Boolean {
        return false
    }

    fun isPathAllowed(path: String): Boolean
    val packageName: String
    val yearList: MutableList<String>?
    val timeZoneId: String
    val versionCode: String
    val currencyCode: String
    val isDarkModeEnabled: Boolean
        get() = false
    val minimumAppVersion: Int
    val sessionToken: String
    /**
     * May return null, which callers must handle separately from an empty map.
     */
    fun queryParams(path: String): Map<String, String>?
    val brand: String
    val retryCount: Int
        get() = 0
    val allowedAttributes: MutableList<String>?
    val tags: MutableList<String>?
    val isVerifiedRequired: Boolean
    val errorMap: MutableMap<String, String>?
    val appVersion: String
    val tokenUrl: String
    val allowedHosts: Array<String>
    /**
     * The default is a fixed package name; an implementation can override it to point elsewhere.
     */
    val nativeContractPackage: String
        get() = "com.briretia.native_contract_offline"
    val regionCode: String
    val defaultLanguage: String
    val displayName: String
    val description: String
    val optionList: MutableList<String>?
    val categoryList: MutableList<String>?
    val entryList: MutableList<String>?
    val extraList: MutableList<String>?
    fun stringFor(key: String): String
    /**
     * The default returns false for every input, including null.
     */
    fun isSupported(value: String?): Boolean {
        return false
    }
    /**
     * Takes no pages argument, unlike webViewClientFor.
     */
    val webViewClient: androidx.webkit.WebViewClientCompat
}
