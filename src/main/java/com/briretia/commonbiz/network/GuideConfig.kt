/*
 * Nullable texts for a guide dialog: title, description and two button labels.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class GuideConfig(
    val title: String?,
    val desc: String?,
    val positiveButton: String?,
    val negativeButton: String?
): Serializable
