/*
 * Serializable payment entity holding one optional extraData string.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class PaymentEntity(
    val extraData: String?
) : Serializable
