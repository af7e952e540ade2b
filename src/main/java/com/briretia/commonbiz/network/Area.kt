/*
 * A named area whose selection flag is dropped by Java serialization.
 */
package com.briretia.commonbiz.network

import java.io.Serializable
import kotlin.jvm.Transient

data class Area(val name: String, @Transient var isSelected: Boolean = false) : Serializable
