/*
 * Serializable photo result that Gson maps from the url, path and ocrResult keys, any of which may
 * be null.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhotoResponse(
    @SerializedName("url") val url: String?,
    @SerializedName("path") val path: String?,
    @SerializedName("ocrResult") val ocrResult: OcrResult?
) : Serializable
