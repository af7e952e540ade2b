/*
 * Bundles optional extra info with loosely typed user and module maps.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OfflineKycObject(
    var extraInfo: OfflineKycExtraObject?,
    var userInfo: Map<String, Any>?,
    var module: Map<String, Any>?
) : Serializable
