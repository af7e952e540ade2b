/*
 * Collects browser and device details, filling defaults from the system locale, screen size and
 * time zone each time an instance is created.
 */
package com.briretia.commonbiz.network

import android.content.res.Resources
import java.io.Serializable
import java.util.Date

/**
 * timezoneOffset is in minutes, UTC minus local: UTC+8 yields -480.
 */
data class BrowserInfo(
    val userAgent: String,
    val acceptHeader: String,
    val colorDepth: Int? = null,
    val javaEnabled: Boolean = true,
    val language: String = Resources.getSystem().configuration.locale?.language ?: "",
    val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels,
    val screenWith: Int = Resources.getSystem().displayMetrics.widthPixels,
    val timeZoneOffset: Int = Date().timezoneOffset,
    val javaScriptEnabled: Boolean = false
) : Serializable
