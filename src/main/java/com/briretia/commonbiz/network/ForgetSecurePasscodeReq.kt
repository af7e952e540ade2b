package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * stageToken, mobileNumber and userId may be omitted; passcode is always required.
 */
data class ForgetSecurePasscodeReq(
    val stageToken: String? = null,
    val mobileNumber: String? = null,
    val userId: String? = null,
    val passcode: String
) : Serializable
