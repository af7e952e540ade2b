/*
 * Optional config flags; all-default parameters also give a no-argument constructor.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class BaseConfig(
    val description: String? = null,
    val withFAQIcon: Boolean? = null
):Serializable
