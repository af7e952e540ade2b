package com.briretia.commonbiz.service

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult

/**
 * The app's AppsFlyer attribution: events go to AppsFlyer, and the deep link and install
 * referrer data it reports are kept for the app to read.
 */
class AppsFlyerService(private val application: Application) {

    private var deepLink: String? = null
    private var referrerInfo: Map<String, Any?>? = null

    init {
        AppsFlyerLib.getInstance().subscribeForDeepLink { result ->
            if (result.status == DeepLinkResult.Status.FOUND) {
                deepLink = result.deepLink?.deepLinkValue
            }
        }
        AppsFlyerLib.getInstance().registerConversionListener(application, object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                referrerInfo = data
            }

            override fun onConversionDataFail(error: String?) {}

            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {}

            override fun onAttributionFailure(error: String?) {}
        })
    }

    fun trackEvent(context: Context, eventName: String, values: Map<String, Any?> = emptyMap()) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, values)
    }

    fun getAppsFlyerId(): String? = AppsFlyerLib.getInstance().getAppsFlyerUID(application)

    /** The deep link AppsFlyer opened the app with, handed out once. */
    fun getDeepLink(): String? = deepLink.also { deepLink = null }

    /** The install's conversion data, once AppsFlyer has reported it. */
    fun getReferrerInfo(): Map<String, Any?>? = referrerInfo
}
