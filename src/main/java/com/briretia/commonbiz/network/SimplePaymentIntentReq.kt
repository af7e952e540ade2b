/*
 * Holds a payment intent request that carries only a non-null type string.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SimplePaymentIntentReq(val type: String) : Serializable
