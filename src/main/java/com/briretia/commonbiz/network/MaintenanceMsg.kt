/*
 * Maintenance notice text with a title, content and action label, each nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class MaintenanceMsg(
    val title:String?,
    val content:String?,
    val actionName:String?
) : Serializable
