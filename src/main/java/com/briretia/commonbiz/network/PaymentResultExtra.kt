/*
 * Serializable wrapper that carries the order detail alongside a payment result.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentResultExtra(
    val orderDetail: Order
) : Serializable
