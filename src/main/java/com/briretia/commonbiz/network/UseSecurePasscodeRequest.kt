/*
 * Serializable request body holding a single enabled flag for secure passcode use.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class UseSecurePasscodeRequest(val enabled: Boolean) : Serializable
