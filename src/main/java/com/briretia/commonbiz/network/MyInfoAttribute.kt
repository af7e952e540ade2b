package com.briretia.commonbiz.network

import java.io.Serializable

/** One MyInfo attribute: its value and its readable description. */
data class MyInfoAttribute(
    val value: String?,
    val desc: String?,
) : Serializable
