/*
 * Immutable Serializable alert with text, showType and a nullable AlertButton list.
 */
package com.briretia.commonbiz.user

import java.io.Serializable

data class InteractiveAlert(
    val title: String?,
    val message: String?,
    val showType: String?,
    val buttons: List<AlertButton>?
): Serializable
