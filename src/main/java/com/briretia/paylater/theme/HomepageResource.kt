/*
 * Holds the homepage's nullable style, background and logo values, and is serializable.
 */
package com.briretia.paylater.theme

import java.io.Serializable

data class HomepageResource(val style: String?, val background: String?, val logo: String?) : Serializable
