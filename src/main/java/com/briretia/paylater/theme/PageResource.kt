/*
 * Wraps a page theme's optional homepage resources, and is serializable.
 */
package com.briretia.paylater.theme

import java.io.Serializable

data class PageResource(val home: HomepageResource?) : Serializable
