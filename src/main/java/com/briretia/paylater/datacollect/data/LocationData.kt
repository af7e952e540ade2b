package com.briretia.paylater.datacollect.data

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.briretia.paylater.datacollect.api.LocationRequire

/** The device's location as [require] asks for it. */
class LocationData(private val require: LocationRequire) {
    /** Hands [callback] the provider's last known location; null without one or without the permission. */
    fun requestLocation(context: Context, callback: (Location?) -> Unit) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = if (require.highAccuracy) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        val location = try {
            manager.getLastKnownLocation(provider)
        } catch (e: SecurityException) {
            null
        }
        val fresh = location?.takeIf { require.maxAgeMillis <= 0 || System.currentTimeMillis() - it.time <= require.maxAgeMillis }
        callback(fresh)
    }
}
