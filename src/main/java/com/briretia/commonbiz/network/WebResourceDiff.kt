package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * 获取资源的diff文件，增量包
 */
data class WebResourceDiff(
    val diffVersion: String, // 文件版本号
    val value: String, // 下载地址
    val hash: String // 校验值
) : Serializable
