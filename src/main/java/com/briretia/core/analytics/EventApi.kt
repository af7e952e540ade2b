package com.briretia.core.analytics

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The event host's upload: one event, as the backend keeps it. */
internal interface EventApi {
    @POST("api/app-event")
    suspend fun postEvent(@Body event: Map<String, @JvmSuppressWildcards Any?>): ResponseBody
}
