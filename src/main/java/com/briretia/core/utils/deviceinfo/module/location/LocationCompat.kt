package com.briretia.core.utils.deviceinfo.module.location

import android.Manifest
import android.location.LocationManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.briretia.core.utils.PermissionUtils

/** The device's location access: why it is unavailable, and whether it came back after the settings page. */
object LocationCompat {
    private const val LOCATION_DISABLED = "locationDisabled"
    private const val PERMISSION_DENIED = "permissionDenied"

    /** The reason given when the device's location service is off. */
    fun getLocationDisabledReason(): String = LOCATION_DISABLED

    /** The reason given when the user has refused the location permission for good. */
    fun getPermissionDeniedReason(): String = PERMISSION_DENIED

    /** A launcher that asks for the location permissions it is given. */
    fun registerLocationLauncher(activity: ComponentActivity): ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    /**
     * When [activity] comes back to the front (from the settings page), tells [callback] whether
     * the app may now read the location: the permission is held and the location service is on.
     */
    fun listenLocationAuthorization(activity: ComponentActivity, callback: (Boolean) -> Unit) {
        var left = false
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                // Adding the observer replays the events up to the present state: only a return counts.
                if (event == Lifecycle.Event.ON_PAUSE) left = true
                if (event != Lifecycle.Event.ON_RESUME || !left) return
                source.lifecycle.removeObserver(this)
                val manager = ContextCompat.getSystemService(activity, LocationManager::class.java)
                callback(
                    PermissionUtils.hasPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        manager != null && LocationManagerCompat.isLocationEnabled(manager)
                )
            }
        })
    }
}
