/*
 * Serializable wrapper for an optional InteractiveAlert, null unless provided.
 */
package com.briretia.commonbiz.user

import java.io.Serializable

data class IvsInteractiveExtra(
    val interactiveAlert: InteractiveAlert? = null
): Serializable
