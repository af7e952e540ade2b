/*
 * Wraps one non-null card number string in a Java-serializable data class.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CardNoReq(
    val cardNo: String
) : Serializable
