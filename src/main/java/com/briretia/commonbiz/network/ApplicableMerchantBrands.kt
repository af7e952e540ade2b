/*
 * Serializable merchant brand record whose id and name are both non-null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ApplicableMerchantBrands(
    val id: String,
    val name: String
) : Serializable
