/*
 * Holds a contract's description text, listed contract entries and link strings, all nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ContractDescription(
    val text: String?,
    val descContracts: List<ContractDescriptionDesc>?,
    val hrefLinks: List<String>?
) : Serializable
