/*
 * Holds one tab's nullable selected and unselected icon paths, and is serializable.
 */
package com.briretia.paylater.theme

import java.io.Serializable

data class TabIcon(val selected: String?, val unselected: String?) : Serializable
