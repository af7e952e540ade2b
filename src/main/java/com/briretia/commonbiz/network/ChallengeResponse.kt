/*
 * Holds a nullable token and user id in one Serializable value.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ChallengeResponse(
    val token: String?,
    val userId: String?,
) : Serializable
