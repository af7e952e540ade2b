package com.briretia.paylater.service.message

import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.DeviceTokenRequest
import com.briretia.core.network.ApiFactory
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/** Registers this device's push token with the server, so pushes reach the logged-in user. */
class FirebaseToken(private val apiFactory: ApiFactory) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Reads the current push token and sends it to the server in the background. */
    fun uploadToken() {
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            scope.launch {
                runCatching {
                    apiFactory.getService(CommonBizApi::class.java)
                        .registerDeviceToken(DeviceTokenRequest(null, null, token, null))
                }.onFailure { Timber.w(it, "push token upload failed") }
            }
        }
    }
}
