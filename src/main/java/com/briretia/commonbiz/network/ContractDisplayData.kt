/*
 * Wraps the non-null list of contracts that may be displayed.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ContractDisplayData(
    val displayContracts: List<ContractDisplay>
) : Serializable
