/*
 * Serializable wrapper around one integer type value; nothing else is stored.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class MHItemMoreButton(val type: Int) : Serializable
