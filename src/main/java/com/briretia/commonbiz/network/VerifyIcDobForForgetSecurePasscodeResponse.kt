package com.briretia.commonbiz.network

import java.io.Serializable
import yc.c_2

/**
 * stageToken is declared non-null, like the required stageToken of the verify request.
 */
data class VerifyIcDobForForgetSecurePasscodeResponse(
    @c_2("stageToken")
    val stageToken: String
) : Serializable
