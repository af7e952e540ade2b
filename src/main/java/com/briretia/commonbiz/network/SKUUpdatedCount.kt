/*
 * Two non-null counts: the total count and the updated count.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SKUUpdatedCount (
    val totalCount: Int,
    val updatedCnt: Int,
) : Serializable
