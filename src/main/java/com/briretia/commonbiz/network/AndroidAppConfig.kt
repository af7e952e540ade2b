package com.briretia.commonbiz.network

import a7.c_2
import java.io.Serializable

/**
 * Declared var, so the map can be replaced later; null and empty are distinct.
 */
data class AndroidAppConfig(@field:c_2("android") var android: Map<String, Int>?) : Serializable
