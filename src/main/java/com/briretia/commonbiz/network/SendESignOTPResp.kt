/*
 * Holds one non-null signId string in a serializable data class.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SendESignOTPResp(val signId: String) : Serializable
