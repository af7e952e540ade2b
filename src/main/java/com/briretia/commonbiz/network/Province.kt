/*
 * Province entry with a required name; searchLetters and unenable stay mutable after construction.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class Province(
    val name: String,
    val code: String? = null,
    var searchLetters: String? = null,
    var unenable: Boolean = false,
) : Serializable
