/*
 * Serializable value pairing a type string with a displayName, both non-null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OTPChannel( val type: String, val displayName: String) : Serializable{
}
