/*
 * Carries one full URL string in a Serializable data class.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CheckPaymentReq(val fullUrl: String) : Serializable
