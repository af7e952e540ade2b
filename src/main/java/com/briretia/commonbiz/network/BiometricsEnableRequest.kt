/*
 * Serializable request carrying a signature, its timestamp and a public key, all non-null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BiometricsEnableRequest(
    val signature: String,
    val timestamp: Long,
    val publicKey: String,
) : Serializable
