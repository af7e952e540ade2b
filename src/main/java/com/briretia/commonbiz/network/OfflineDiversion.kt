/*
 * Serializable value with a required webVersion and a userId that defaults to null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OfflineDiversion(val userId: String? = null,val webVersion:String) : Serializable
