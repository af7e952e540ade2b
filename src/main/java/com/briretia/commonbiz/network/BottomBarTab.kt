/*
 * Serializable tab entry that holds only a nullable type string.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BottomBarTab(
    val type: String?
) : Serializable
