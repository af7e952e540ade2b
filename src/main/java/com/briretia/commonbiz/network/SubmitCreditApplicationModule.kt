/*
 * Mutable Serializable record where module and moduleId are required and version and handler
 * default to null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SubmitCreditApplicationModule(
    var module: String,
    var moduleId: String,
    var version: Int? = null,
    var handler: String? = null
) : Serializable
