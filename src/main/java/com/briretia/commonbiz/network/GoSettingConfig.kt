/*
 * Nullable title, description and two button labels for a settings prompt.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class GoSettingConfig(
    val title: String?,
    val desc: String?,
    val positiveButton: String?,
    val negativeButton: String?
) : Serializable
