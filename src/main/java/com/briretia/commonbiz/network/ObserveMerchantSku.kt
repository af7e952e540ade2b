/*
 * Serializable value with a required SKUId and nullable modelExtras and modelVersion.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ObserveMerchantSku (
    val SKUId: String,
    val modelExtras: String ?,
    val modelVersion: String ?
) : Serializable
