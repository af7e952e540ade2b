package com.briretia.commonbiz.utils.data_collect

import android.app.Application
import android.os.Build
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.core.network.ApiFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Collects this device's details and uploads them to the server's data collection, tagged with
 * the scene (event type) that asked for them.
 */
class DeviceInfoService(
    private val application: Application,
    private val apiFactory: ApiFactory
) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun deviceInfo(eventType: String, eventId: String?): Map<String, Any> = buildMap {
        put("eventType", eventType)
        eventId?.let { put("eventId", it) }
        put("os", "Android")
        put("osVersion", Build.VERSION.RELEASE ?: "")
        put("brand", Build.BRAND ?: "")
        put("model", Build.MODEL ?: "")
        put("packageName", application.packageName)
    }

    private suspend fun upload(info: Map<String, Any>): Boolean = runCatching {
        apiFactory.getService(CommonBizApi::class.java).uploadDeviceInfo(info).code == "SUCCESS"
    }.onFailure { Timber.w(it, "device info upload failed") }.getOrDefault(false)

    /** Uploads the device info for [eventType]; [onDone] gets whether the server took it. */
    suspend fun uploadDeviceInfo(eventType: String, eventId: String?, onDone: (Boolean) -> Unit) {
        onDone(upload(deviceInfo(eventType, eventId)))
    }

    /** Uploads the device info for [scene] in the background. */
    fun reportDeviceInfo(scene: String) {
        scope.launch { upload(deviceInfo(scene, null)) }
    }

    /** Reports the device when the app's main screen starts. */
    fun startCollect() {
        reportDeviceInfo(SCENE_APP_START)
    }

    suspend fun uploadAppInstallTime() {
        val installTime = application.packageManager
            .getPackageInfo(application.packageName, 0).firstInstallTime
        upload(deviceInfo(SCENE_INSTALL, null) + ("installTime" to installTime))
    }

    /** Uploads the device info for the [buryPoint] step ([levelId]), then runs [then]. */
    suspend fun runWithDeviceInfo(buryPoint: String, levelId: String?, then: suspend () -> Unit) {
        upload(deviceInfo(buryPoint, levelId))
        then()
    }

    companion object {
        const val SCENE_REGISTER = "register"
        const val SCENE_LOGIN = "login"
        const val SCENE_CREDIT = "credit"
        const val SCENE_SMS = "sms_collect"
        const val SCENE_APP_START = "app_start"
        const val SCENE_INSTALL = "app_install"
    }
}
