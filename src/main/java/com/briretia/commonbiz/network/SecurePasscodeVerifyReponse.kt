/*
 * Holds a single non-null token string in a serializable data class.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SecurePasscodeVerifyReponse(
    val token: String
) : Serializable
