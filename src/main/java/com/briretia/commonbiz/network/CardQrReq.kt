/*
 * Holds a non-null QR code string together with a non-null scanFrom string.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CardQrReq(
    val qrCode: String,
    val scanFrom: String
) : Serializable
