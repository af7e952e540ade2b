/*
 * Serializable permission entry: its name plus optional guide and settings configs.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PermissionInfo(
    val name: String,
    val guideConfig: GuideConfig?,
    val goSettingConfig: GoSettingConfig?
) : Serializable
