/*
 * Wraps a single PaymentActionReq value in a Serializable data class.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ConfirmOrderReq(val action: PaymentActionReq) : Serializable
