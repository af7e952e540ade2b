/*
 * Supplies the app's fixed answers to the shared bridge interface: default tab, locales, login and
 * feature flags, the home and bills fragments, payment setup, and how offline web packages are
 * served. Host values come from BridgeManager.instance.config and are read on every call rather
 * than cached. Offline serving chains offlineTypeOf, webAssetConfigFor and defaultWebAssetConfig,
 * and each returns null as soon as a lookup fails.
 */
package com.briretia

import android.app.Application
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.webkit.WebViewAssetLoader
import com.blankj.utilcode.util.Utils
import com.briretia.offlinepackage.work.OfflineWorkManager
import com.briretia.paylater.weboffline.offlinePackageNameOf
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.IAppBridge
import com.briretia.paylater.moudle.main.ui.NewHomeFragment
import com.briretia.paylater.widget.webview.common.AbstractWebFragment.Companion.Arguments
import com.stripe.android.PaymentConfiguration
import com.briretia.paylater.widget.webview.ui.WebViewFragment
import java.io.File
import java.util.Locale

object DefaultAppBridge : IAppBridge {
    override val defaultTab: Int
        get() = 2

    override fun onEvent(eventName: String) {
    }

    override val locale: Locale
        get() = Locale("en", "SG")

    override fun isLoggedIn(): Boolean = false

    override val defaultLocale: Locale
        get() = BridgeManager.instance.localeConfig.getCurrentLocale()

    override fun isEnabled(): Boolean = true

    override fun createHomeFragment(): Fragment {
        return NewHomeFragment()

    }


    override fun createBillsFragment(): Fragment {
        // The bills tab is a web page at the web host's /bills path rather than a native screen.
        return WebViewFragment.newInstance(
            Arguments(
                url = "https://${BridgeManager.instance.config.webHost}/bills",
                webStyle = "NATIVE_STYLE"
            )
        )
    }

    override fun initPayments(application: Application) {
        PaymentConfiguration.init(
            application,
            BridgeManager.instance.config.stripeKey
        )
    }

    override fun isSupported(): Boolean {
        return true
    }

    /** The offline web host (its setting may carry a port) serves the "h5" package. */
    override fun offlineTypeOf(host: String): String? =
        "h5".takeIf { host == Uri.parse("https://" + BridgeManager.instance.config.offlineWebHost).host }

    override fun webAssetConfigFor(host: String?): WebViewAssetLoader? {
        // Example: a host that is not the offline host gives a null type and no loader. The
        // offline host maps to "h5", then to a package name and then to its dist directory, and a
        // null at either of those steps also yields null.
        val type = host?.let { offlineTypeOf(it) } ?: return null
        val dist = offlinePackageNameOf(type)?.let { OfflineWorkManager.distPath(it) } ?: return null
        // Every path under the offline domain is answered from files in that dist directory on
        // internal storage.
        return WebViewAssetLoader.Builder()
            .setDomain(BridgeManager.instance.config.offlineWebHost)
            .addPathHandler("/", WebViewAssetLoader.InternalStoragePathHandler(Utils.getApp(), File(dist)))
            .build()
    }

    /**
     * Prefixing https and parsing strips any port, so a setting like offline.test:8080 is looked
     * up as offline.test and matches offlineTypeOf.
     */
    override fun defaultWebAssetConfig(): WebViewAssetLoader? =
        webAssetConfigFor(Uri.parse("https://" + BridgeManager.instance.config.offlineWebHost).host)

    /**
     * distinct keeps a single entry when the web host and the offline host are the same.
     */
    override fun cookieDomains(): List<String>? =
        listOf(BridgeManager.instance.config.webHost, BridgeManager.instance.config.offlineWebHost).distinct()

    /** Nothing in the app turns the card on, so its pages offer the card guide. */
    override fun isAtomeCardEnabled(): Boolean = false
}
