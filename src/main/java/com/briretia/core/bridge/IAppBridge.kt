package com.briretia.core.bridge

import android.app.Application
import android.text.InputFilter
import androidx.fragment.app.Fragment
import androidx.webkit.WebViewAssetLoader
import java.util.Locale

/**
 * What the app supplies to the core layer; DefaultAppBridge is the app's answer.
 */
interface IAppBridge {
    val defaultTab: Int
    val locale: Locale
    val defaultLocale: Locale
    fun onEvent(eventName: String)
    fun isLoggedIn(): Boolean
    fun isEnabled(): Boolean
    fun createHomeFragment(): Fragment
    fun createBillsFragment(): Fragment
    fun initPayments(application: Application)
    fun isSupported(): Boolean
    /** Serves the offline pages of [host] from their package, or null when none is installed. */
    fun webAssetConfigFor(host: String?): WebViewAssetLoader?
    fun defaultWebAssetConfig(): WebViewAssetLoader?
    /** The offline type whose pages [host] serves, or null. */
    fun offlineTypeOf(host: String): String?
    /** The domains the app's cookies are copied to for its web pages. */
    fun cookieDomains(): List<String>?
    fun isAtomeCardEnabled(): Boolean
    /** The features this build offers its web pages beyond the bridge's methods; none by default. */
    fun getCapabilities(): List<String> = emptyList()

    /** What an ID number field takes as it is typed: letters and digits. */
    fun getIdNumberInputFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        source.subSequence(start, end).filter { it.isLetterOrDigit() }
    }
}
