/*
 * Pairs a vaNumber with its account name, and both may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class NetworkVa(
    val vaNumber: String?,
    val accountName: String?
) : Serializable
