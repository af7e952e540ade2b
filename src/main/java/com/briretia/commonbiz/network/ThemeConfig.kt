/*
 * Serializable pair of a nullable resource URL and its hash.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ThemeConfig(val resourceUrl: String?, val resourceHash: String?) : Serializable
