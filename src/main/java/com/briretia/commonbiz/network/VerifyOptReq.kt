package com.briretia.commonbiz.network

import java.io.Serializable

/** An e-mail code entered for the security verification named by [token]. */
data class VerifyOptReq(val token: String, val otp: String) : Serializable
