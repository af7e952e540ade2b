package com.briretia.core.bridge

import android.app.Application
import androidx.fragment.app.Fragment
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
}
