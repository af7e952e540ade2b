package com.briretia.core.network.vo

import com.briretia.core.network.data.ApiErrorResponse
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.data.ResponseMeta
import com.briretia.core.network.exception.AtomeHttpException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Each API reply as a [Resource]: RUNNING first, then SUCCESS for a SUCCESS reply with or without
 * data, FAILED (with an [AtomeHttpException] of the reply's code) for an error reply or a thrown error.
 */
fun <T> Flow<ApiResponse<T>>.asResource(): Flow<Resource<T>> =
    map<ApiResponse<T>, Resource<T>> { response ->
        if (response is ApiErrorResponse) {
            Resource.createFailedResource(response.throwable, response.message, null, response.extra, response.code)
        } else if (response.code != ResponseMeta.ERROR_OK) {
            val meta = ResponseMeta(response.code, response.message, response.extra)
            Resource.createFailedResource(AtomeHttpException(meta), response.message, response.data, response.extra, response.code)
        } else {
            Resource.createSuccessResource(response.data, response.extra, response.message, response.code)
        }
    }
        .onStart { emit(Resource.createRunningResource(null, null)) }
        .catch { emit(Resource.createFailedResource(it, it.message, null, null)) }

/** Runs [action] on the RUNNING resource. */
fun <T> Flow<Resource<T>>.onLoading(action: suspend () -> Unit): Flow<Resource<T>> =
    onEach { if (it.status == Status.RUNNING) action() }

/** Runs [action] with the data of a SUCCESS resource. */
fun <T> Flow<Resource<T>>.onSuccess(action: suspend (T?) -> Unit): Flow<Resource<T>> =
    onEach { if (it.status == Status.SUCCESS) action(it.data) }

/** Runs [action] with the throwable, code and message of a FAILED resource. */
fun <T> Flow<Resource<T>>.onError(action: suspend (Throwable?, String?, String?) -> Unit): Flow<Resource<T>> =
    onEach { if (it.status == Status.FAILED) action(it.throwable, it.code, it.message) }

/** As [onError], with the reply's extra data as the fourth value. */
fun <T> Flow<Resource<T>>.onError(action: suspend (Throwable?, String?, String?, Any?) -> Unit): Flow<Resource<T>> =
    onEach { if (it.status == Status.FAILED) action(it.throwable, it.code, it.message, it.extra) }

/** Runs [action] once a result (SUCCESS or FAILED) has been handled. */
fun <T> Flow<Resource<T>>.onFinally(action: suspend () -> Unit): Flow<Resource<T>> =
    onEach { if (it.status != Status.RUNNING) action() }

/** Drops the RUNNING resource, passing on only the results. */
fun <T> Flow<Resource<T>>.ignoreLoading(): Flow<Resource<T>> = filter { it.status != Status.RUNNING }
