/*
 * Serializable wrapper that carries one non-null email string and nothing else.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class EmailValidateReq(
    val email: String
) : Serializable
