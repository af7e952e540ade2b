/*
 * Wraps one non-null reason string in a Java-serializable data class.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CancelOrderReq(
    val reason: String
) : Serializable
