/*
 * Holds per-business-line flags for whether the line is on and whether it displays a reminder.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class FinanceTab(
    val businessLine: String,
    val businessOn: Boolean,
    val displayReminder: Boolean
) : Serializable
