/*
 * Groups offline resource details for four web resource kinds, each of which may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class WebResource(
    val h5: OfflineResourceDetails?,
    val config: OfflineResourceDetails?,
    val contract: OfflineResourceDetails?,
    val common: OfflineResourceDetails?
) : Serializable
