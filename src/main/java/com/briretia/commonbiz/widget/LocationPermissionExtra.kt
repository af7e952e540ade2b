/*
 * Holds the options for a location permission request and turns the chosen LocationType into the
 * Android manifest permission strings to ask for. COARSE is the default type, and
 * checkLocationServiceEnable defaults to true.
 */
package com.briretia.commonbiz.widget

import android.Manifest

data class LocationPermissionExtra(
    val type: LocationType = LocationType.COARSE,
    val checkLocationServiceEnable: Boolean = true
) : PermissionExtra {

    fun filterPermissionsByLocationType(): Array<out String> {
        return when (type) {
            // FINE_AND_COARSE yields a two-element array with fine listed first; the other types
            // yield one element each.
            LocationType.FINE_AND_COARSE -> {
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
            LocationType.FINE -> {
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
            LocationType.COARSE -> {
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
        }
    }
}
