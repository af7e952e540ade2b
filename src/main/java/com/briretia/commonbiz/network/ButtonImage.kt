/*
 * Holds paths and URLs for clicked and unclicked images; only name is non-null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ButtonImage(
    val clickPath: String?,
    val clickUrl: String?,
    val unclickPath: String?,
    val unclickUrl: String?,
    val name: String
) : Serializable
