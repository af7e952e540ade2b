/*
 * Carries checked contract display ids as a nullable list of Long; @Keep protects it from
 * shrinking.
 */
package com.briretia.commonbiz.network

import androidx.annotation.Keep

@Keep
data class ContractExtraInfo(
    val checkedContractDisplayIds: List<Long>?
)
