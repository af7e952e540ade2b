/*
 * Gson carries this device and attribution profile as a payload, and each property's
 * @SerializedName fixes the JSON key it maps to.
 */
package com.briretia.commonbiz.network

import com.appsflyer.AppsFlyerLib
import com.briretia.core.utils.DeviceUtils
import com.briretia.core.utils.deviceinfo.module.location.LocationInfo
import com.blankj.utilcode.util.Utils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults are computed on each construction that omits them: media becomes "Android",
 * advertisingId comes from DeviceUtils, and appsflyerId comes from the AppsFlyer SDK using Utils'
 * application context. Every other field has no default, so callers must pass each one, null
 * included.
 */
data class DeviceInfo(
    @SerializedName("media")
    val media: String? = "Android",
    @SerializedName("advertisingId")
    val advertisingId: String? = DeviceUtils.getAdvertisingId(),
    @SerializedName("appsflyerId")
    val appsflyerId: String? = AppsFlyerLib.getInstance().getAppsFlyerUID(Utils.getApp()),
    @SerializedName("appsflyerCampaign")
    val appsflyerCampaign: String?,
    @SerializedName("mediaSource")
    val mediaSource: String?,
    @SerializedName("installTime")
    val installTime: String?,
    @SerializedName("dvToken")
    val dvToken: String?,
    @SerializedName("isRooted")
    val isRooted: Boolean?,
    @SerializedName("isWithSIMCard")
    val isWithSIMCard: Boolean?,
    @SerializedName("isWithADBModeOn")
    val isWithADBModeOn: Boolean?,
    @SerializedName("bootTime")
    val bootTime: Long?,
    @SerializedName("isWithFrontCamera")
    val isWithFrontCamera: Boolean?,
    @SerializedName("gps")
    val gps: LocationInfo?,
) : Serializable
