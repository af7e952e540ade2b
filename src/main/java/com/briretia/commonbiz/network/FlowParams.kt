/*
 * Only entryPoint must be given; destination is var, so it can change after construction.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class FlowParams(
    val scenario: String? = null,
    var destination: String? = null,
    val entryPoint: String,
    val referenceId: String? = null
) : Serializable
