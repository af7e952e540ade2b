/*
 * Reads the JSON key "android" into a nullable map from string keys to integers.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AndroidAppConfig(@field:SerializedName("android") var android: Map<String, Int>?) : Serializable
