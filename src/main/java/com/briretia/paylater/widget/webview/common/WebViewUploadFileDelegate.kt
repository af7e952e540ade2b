package com.briretia.paylater.widget.webview.common

import android.util.Base64
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.data.ApiResponse
import com.google.gson.Gson
import cookie.AppCookieJar
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the files pages hand over (transferFile) as a multipart upload with the app's session
 * cookies. Bound to the page's lifecycle: an upload still running when the page goes is cancelled.
 */
class WebViewUploadFileDelegate(userRepo: UserRepo) {
    private val client by lazy { OkHttpClient.Builder().cookieJar(AppCookieJar.getInstance()).build() }
    private val calls = mutableSetOf<Call>()

    fun bind(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                synchronized(calls) { calls.forEach { it.cancel() } }
            }
        })
    }

    /** Uploads the request's file; the server's answer is read as an ApiResponse. Blocks: call it off the main thread. */
    fun transferFile(request: TransferFileRequest): CallResult {
        val bytes = Base64.decode(request.base64.orEmpty(), Base64.NO_WRAP)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("uuid", request.uuid.orEmpty())
            .addFormDataPart("file", request.fileName ?: request.uuid ?: "file", bytes.toRequestBody(request.mimeType?.toMediaTypeOrNull()))
            .build()
        val call = client.newCall(Request.Builder().url(request.url).post(body).build())
        synchronized(calls) { calls.add(call) }
        return try {
            call.execute().use { response ->
                val data = runCatching { Gson().fromJson(response.body?.string(), ApiResponse::class.java) }.getOrNull()
                if (response.isSuccessful) CallResult.Success(response.code, data) else CallResult.Failure(response.code)
            }
        } catch (e: Exception) {
            CallResult.Failure(0, e)
        } finally {
            synchronized(calls) { calls.remove(call) }
        }
    }
}
