/*
 * Uploads one photo file as a JPEG multipart part through the common business API and hands back
 * the server's reply as a flow that emits it once.
 */
package com.briretia.paylater.moudle.credit.ui.camera

import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.PhotoResponse
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** Uploads the ID-card photos taken on the verify-identity page. */
open class CameraRepo(private val apiFactory: ApiFactory) {

    /**
     * The upload runs only when the flow is collected, and again on every collection.
     */
    fun uploadIcPhoto(file: File): Flow<ApiResponse<PhotoResponse>> = flow {
        // The part is named "file" and keeps the file's own name; the body is read from disk when
        // OkHttp writes the request, so the file must still exist at that point.
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/jpeg".toMediaType()))
        emit(apiFactory.create(CommonBizApi::class.java).uploadImage(part, null, null))
    }
}
