/*
 * Holds a floating button's nullable background and icon paths, and is serializable.
 */
package com.briretia.paylater.theme

import java.io.Serializable

data class FloatingButtonIcon(val background: String?, val icon: String?) : Serializable
