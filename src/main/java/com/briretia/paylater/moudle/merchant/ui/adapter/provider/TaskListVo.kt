/*
 * Groups a named task section with its optional cashback entry, its sub-task rows and its source
 * marketing feeds, in a serializable form.
 */
package com.briretia.paylater.moudle.merchant.ui.adapter.provider

import com.briretia.commonbiz.network.MarketingFeed
import java.io.Serializable

data class TaskListVo(
    val taskName: String,
    val cashbackTask: CashbackTaskVo?,
    val tasks: List<TaskCenterSubTaskVO>?,
    val cashbackFeed: MarketingFeed? = null,
    val rawData: MarketingFeed?,
) : Serializable
