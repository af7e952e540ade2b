/*
 * Carries an optional mobile number and email for a security challenge, serializable.
 */
package com.briretia.core.network.data

import java.io.Serializable

data class SecurityChallengeExtra(
    val mobileNumber: String?,
    val email: String?
) : Serializable
