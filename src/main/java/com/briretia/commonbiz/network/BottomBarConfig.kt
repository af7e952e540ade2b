/*
 * Serializable bottom bar setup, where the tab list itself may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BottomBarConfig(
    val tabs: List<BottomBarTab>?
) : Serializable
