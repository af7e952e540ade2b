/*
 * Serializable order input for payOrder and payWithClientSecret; open so it can be subclassed.
 */
package com.briretia.thirdparty.data

import java.io.Serializable

open class OrderData(
    val amount: Double? = null,
    val clientSecret: String? = null,
    val pgRawOrderInfo: String? = null,
    val paymentMethodId: String? = null,
    val setAsDefault: Boolean = false,
) : Serializable
