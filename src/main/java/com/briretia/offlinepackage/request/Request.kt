/*
 * Serializable request holding a URL, an optional download path, headers, params and retry
 * counters.
 */
package com.briretia.offlinepackage.request

import java.io.Serializable

/**
 * maxRetry defaults to requestTimes, so with neither given both are 0.
 */
data class Request(
    val rURL: String,
    // 指定下载的位置
    val rDownloadPath: String? = null,
    val headers: Map<String, String> = LinkedHashMap(),
    val params: Map<String, String> = LinkedHashMap(),
    var methodType: String = "Get",
    val requestTimes: Int = 0, // 已重试
    val maxRetry: Int = requestTimes, // 最大重试次数
) : Serializable
