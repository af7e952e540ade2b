/*
 * Serializable pair of a nullable main string and a nullable list of alternative strings.
 */
package com.briretia.core.network.data

import java.io.Serializable

data class SecurityChallenge(
    val main:String?,
    val alternatives:List<String>?
) : Serializable
