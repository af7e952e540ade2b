/*
 * Serializable record linking a page display to its session and page number.
 */
package com.briretia.core.analytics

import java.io.Serializable

data class KeyFrame(val pageShowId: String, val pageSessionId: String, val pageNumber: Int) : Serializable
