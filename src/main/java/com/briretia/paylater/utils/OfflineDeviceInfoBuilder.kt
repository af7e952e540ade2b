package com.briretia.paylater.utils

import android.os.Build
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.core.utils.DeviceUtils

/**
 * The device description the offline web pages send with their attribution: this device, the app's
 * version and its AppsFlyer id.
 */
object OfflineDeviceInfoBuilder {
    @JvmStatic
    fun build(appsFlyer: AppsFlyerService): Map<String, Any?> = mapOf(
        "os" to "ANDROID",
        "osVersion" to DeviceUtils.getOsVersion(),
        "brand" to Build.BRAND,
        "model" to Build.MODEL,
        "deviceId" to DeviceUtils.getDeviceId(),
        "advertisingId" to DeviceUtils.getAdvertisingId(),
        "appVersion" to DeviceUtils.getAppVersion(Utils.getApp()),
        "appsFlyerId" to appsFlyer.getAppsFlyerId(),
    )
}
