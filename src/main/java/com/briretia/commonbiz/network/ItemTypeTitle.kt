package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * Callers that omit type get -1, and hasMore defaults to false.
 */
data class ItemTypeTitle(val title: String, val type: Int? = -1, val hasMore: Boolean = false) : Serializable
