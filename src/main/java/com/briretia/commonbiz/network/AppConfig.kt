package com.briretia.commonbiz.network

import a7.c_2
import java.io.Serializable

/**
 * iqaScanTimeout is nullable, so callers must choose a fallback when it is absent.
 */
data class AppConfig(
    @field:c_2("flutterSwitch") val flutterSwitch: AndroidAppConfig?,
    @field:c_2("iqaScanTimeout") val iqaScanTimeout: Int?
) : Serializable
