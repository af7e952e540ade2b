package com.briretia.commonbiz.network

import java.io.Serializable

/** The MyInfo registered address as one line. */
data class MyInfoAddress(
    val address: String?,
) : Serializable
