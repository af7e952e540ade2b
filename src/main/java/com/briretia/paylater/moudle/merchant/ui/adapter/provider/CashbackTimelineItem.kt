/*
 * One timeline point with an optional label and description.
 */
package com.briretia.paylater.moudle.merchant.ui.adapter.provider

import java.io.Serializable

data class CashbackTimelineItem(
    val label: String?,
    val description: String?

) : Serializable
