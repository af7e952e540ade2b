/*
 * Holds the current year and month plus per-year lists of selectable months.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class DatePickerData(
    val currentYear: Int?,
    val currentMonth: Int?,
    val data: List<DatePickerOriginData>?
) : Serializable
