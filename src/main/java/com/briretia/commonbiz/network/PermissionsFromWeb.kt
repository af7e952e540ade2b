/*
 * Serializable permission list sent from web, with an optional guide-sheet flag.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PermissionsFromWeb(
    val showGuideSheet: Boolean?,
    val permissions: List<PermissionInfo>,
) : Serializable
