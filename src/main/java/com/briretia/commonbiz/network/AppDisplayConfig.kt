/*
 * Pairs an optional ThemeConfig with an optional BottomBarConfig, so either part of the display
 * setup can be absent.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AppDisplayConfig(
    val themeConfig: ThemeConfig?,
    val bottomBarConfig: BottomBarConfig?
) : Serializable
