/*
 * Groups a nested AndroidAppConfig under the JSON key "flutterSwitch" with a nullable integer
 * iqaScanTimeout, and Gson leaves either null when its key is missing.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AppConfig(
    @field:SerializedName("flutterSwitch") val flutterSwitch: AndroidAppConfig?,
    @field:SerializedName("iqaScanTimeout") val iqaScanTimeout: Int?
) : Serializable
