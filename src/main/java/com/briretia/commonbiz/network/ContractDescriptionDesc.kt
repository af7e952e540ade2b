/*
 * Identifies one contract entry by code, display name, template and version, all nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ContractDescriptionDesc(
    val code: String?,
    val displayName: String?,
    val template: String?,
    val version: String?
) : Serializable
