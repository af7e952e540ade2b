/*
 * Products payload pairing a required, non-null product list with an update count.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class MHProductsComponent(
    val updatedCnt: Int,
    val products: List<Sku>
) : Serializable
