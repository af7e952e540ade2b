/*
 * Request settings; Serializable so saveState can put it in a Bundle.
 */
package com.briretia.commonbiz.permission

import java.io.Serializable

data class Option(
    val permission: BasePermission,
    val needGuild: Boolean = true,
    val forceAuthed: Boolean = false
) : Serializable
