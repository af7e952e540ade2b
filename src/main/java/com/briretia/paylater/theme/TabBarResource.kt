/*
 * Groups tab bar style, background, tab icons, rocket icon and floating qr button, and is
 * serializable.
 */
package com.briretia.paylater.theme

import java.io.Serializable

data class TabBarResource(
    val style: String?,
    val background: String?,
    val tabs: TabsResource?,
    val rocket: TabIcon?,
    val qr: FloatingButtonIcon?
) : Serializable
