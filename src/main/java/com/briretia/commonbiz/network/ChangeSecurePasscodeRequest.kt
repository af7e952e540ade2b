/*
 * Wraps a single non-null passcode string in a Serializable request value.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ChangeSecurePasscodeRequest(val passcode: String) : Serializable
