package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * @param tabName 标签名
 * @param [hasUpdates] 是否有更新
 */
data class MHContentTabs(val tabName: String?, var hasUpdates: Boolean) : Serializable
