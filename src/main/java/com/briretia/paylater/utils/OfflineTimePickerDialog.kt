package com.briretia.paylater.utils

import android.app.DatePickerDialog
import android.content.Context
import com.briretia.commonbiz.network.OfflineTimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The date picker an offline web page asks for (its showPicker): it opens on the page's value,
 * keeps to its min and max dates, and gives the picked date back in the page's format.
 */
class OfflineTimePickerDialog(
    context: Context,
    fieldName: String,
    picker: OfflineTimePicker?,
    onPicked: (String) -> Unit,
) : DatePickerDialog(context) {

    init {
        val format = SimpleDateFormat(picker?.params?.dateFormate?.ifEmpty { null } ?: "yyyy-MM-dd", Locale.US)
        fun parse(text: String?) = text?.let { runCatching { format.parse(it) }.getOrNull() }
        setTitle(fieldName)
        val start = Calendar.getInstance()
        parse(picker?.params?.value)?.let { start.time = it }
        updateDate(start[Calendar.YEAR], start[Calendar.MONTH], start[Calendar.DAY_OF_MONTH])
        parse(picker?.params?.minDate)?.let { datePicker.minDate = it.time }
        parse(picker?.params?.maxDate)?.let { datePicker.maxDate = it.time }
        setOnDateSetListener { _, year, month, day ->
            onPicked(format.format(Calendar.getInstance().apply { set(year, month, day) }.time))
        }
    }
}
