/*
 * Carries an uploaded photo's names and OCR result; Gson reads JSON key "filename" into fileName.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UploadPhotoResult(
    @SerializedName("filename")
    val fileName: String?,
    val imageName: String?,
    val ocrResult: OcrResult?
): Serializable
