/*
 * Holds payment exchange values; the first three fields may be null, while the four identifier and
 * signature fields are declared non-null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ExchangeData(
    val clientSecret: String?,
    val paymentMethodId: String?,
    val status: String?,
    val EndtoEndId: String,
    val EndtoEndIdSignature: String,
    val DbtrAgtId: String,
    val TranID: String
) : Serializable
