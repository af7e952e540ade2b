/*
 * Pairs an email with a scenario, and only the email can be reassigned after construction.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class VerifyEmailReq(
    var email: String,
    val scenario: String
) : Serializable
