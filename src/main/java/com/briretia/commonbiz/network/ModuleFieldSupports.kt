/*
 * Serializable holder of a mutable, nullable list of idType strings.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ModuleFieldSupports(
    var idType: List<String>?
) : Serializable
