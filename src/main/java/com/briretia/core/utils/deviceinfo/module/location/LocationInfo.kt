package com.briretia.core.utils.deviceinfo.module.location

import java.io.Serializable

/** The device's GPS position, sent with the device info. */
data class LocationInfo(val latitude: Double?, val longitude: Double?) : Serializable
