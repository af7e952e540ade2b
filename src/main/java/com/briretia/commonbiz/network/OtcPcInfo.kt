/*
 * Holds a non-null type and status string pair as a Serializable value.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OtcPcInfo(
    val type: String,
    val status: String
) : Serializable
