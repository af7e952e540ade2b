/*
 * Wraps a single nullable client secret string for Java serialization.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CCPPClientSecret(
    val clientSecret: String?,
) : Serializable
