package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * The answer to a face check of a security verification: the token that stands for the passed check.
 */
data class VerifyFaceResp(
    val token: String?
) : Serializable
