package com.briretia.paylater.utils

import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.GsonUtils

/**
 * An answer asking for a security verification (NEED_SECURITY_VERIFICATION) goes, on the main
 * thread, to [onChallenge] with its extra as JSON, its code and message, instead of downstream.
 */
fun <T> Flow<Resource<T>>.handleVerification(onChallenge: (json: String?, code: String?, msg: String?) -> Unit): Flow<Resource<T>> = flow {
    this@handleVerification.collect {
        if (it.status == Status.FAILED && it.code == "NEED_SECURITY_VERIFICATION") {
            val json = it.extra?.let { extra -> extra as? String ?: GsonUtils.toJson(extra) }
            withContext(Dispatchers.Main) { onChallenge(json, it.code, it.message) }
        } else {
            emit(it)
        }
    }
}
