/*
 * Builds the DeviceInfo sent with a login from AppsFlyer alone: its id plus three referrer fields,
 * each turned into a string, or null when the map or key is absent. Every other field is left
 * null.
 */
package com.briretia.paylater.utils

import com.briretia.commonbiz.network.DeviceInfo
import com.briretia.commonbiz.service.AppsFlyerService

/** The device facts that travel with a login: the install's attribution as AppsFlyer reported it. */
object DeviceUtil {

    fun getDeviceInfo(appsFlyer: AppsFlyerService): DeviceInfo {
        val referrer = appsFlyer.getReferrerInfo()
        return DeviceInfo(
            appsflyerId = appsFlyer.getAppsFlyerId(),
            appsflyerCampaign = referrer?.get("campaign")?.toString(),
            mediaSource = referrer?.get("media_source")?.toString(),
            installTime = referrer?.get("install_time")?.toString(),
            dvToken = null,
            isRooted = null,
            isWithSIMCard = null,
            isWithADBModeOn = null,
            bootTime = null,
            isWithFrontCamera = null,
            gps = null
        )
    }
}
