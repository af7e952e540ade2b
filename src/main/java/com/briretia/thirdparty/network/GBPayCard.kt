/*
 * Card details for the GBPAY channel; the token is optional and defaults to null.
 */
package com.briretia.thirdparty.network

import java.io.Serializable

data class GBPayCard(
    val expirationMonth: String?,
    val expirationYear: String?,
    val name: String?,
    val number: String?,
    val securityCode: String?,
    val token: String? = null
) : Serializable
