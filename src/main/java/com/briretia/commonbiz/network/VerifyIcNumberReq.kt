package com.briretia.commonbiz.network

import java.io.Serializable

/** The ID number typed for a security check, with the check's token. */
data class VerifyIcNumberReq(
    val icNumber: String,
    val token: String
) : Serializable
