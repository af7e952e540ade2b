/*
 * Start, middle and end points of a cashback campaign timeline; each may be null.
 */
package com.briretia.paylater.moudle.merchant.ui.adapter.provider

import java.io.Serializable

data class CashbackTimeline(
    val start: CashbackTimelineItem?,
    val middle: CashbackTimelineItem?,
    val end: CashbackTimelineItem?
): Serializable
