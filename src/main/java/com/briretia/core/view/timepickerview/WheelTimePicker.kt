package com.briretia.core.view.timepickerview

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar

/**
 * Wheels for a date, put into [view] (a ViewGroup): years up to [endYear], months up to
 * [endMonth] of that year; the day wheel follows the month's length. Months are 1-based.
 */
class WheelTimePicker(
    view: View,
    private val endYear: Int,
    private val endMonth: Int,
    @Suppress("UNUSED_PARAMETER") type: TimePickerView.Type,
) {
    interface TimeSelectListener {
        fun onTimeSelected()
    }

    private val yearWheel = NumberPicker(view.context).apply { minValue = START_YEAR; maxValue = endYear }
    private val monthWheel = NumberPicker(view.context).apply { minValue = 1; maxValue = 12 }
    private val dayWheel = NumberPicker(view.context).apply { minValue = 1; maxValue = 31 }
    private var listener: TimeSelectListener? = null

    init {
        val group = view as ViewGroup
        listOf(yearWheel, monthWheel, dayWheel).forEach { wheel ->
            group.addView(wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            wheel.setOnValueChangedListener { _, _, _ ->
                fitWheels()
                listener?.onTimeSelected()
            }
        }
    }

    /** Turns the wheels to the date; [hour] and [minute] have no wheel here. */
    fun setTime(year: Int, month: Int, day: Int, @Suppress("UNUSED_PARAMETER") hour: Int, @Suppress("UNUSED_PARAMETER") minute: Int) {
        yearWheel.value = year
        fitWheels()
        monthWheel.value = month
        fitWheels()
        dayWheel.value = day
    }

    fun setTimeSelectListener(listener: TimeSelectListener) {
        this.listener = listener
    }

    fun getYear(): Int = yearWheel.value

    fun getMonth(): Int = monthWheel.value

    fun getDay(): Int = dayWheel.value

    /** The last year ends at [endMonth]; the day wheel ends at the month's last day. */
    private fun fitWheels() {
        monthWheel.maxValue = if (yearWheel.value == endYear) endMonth else 12
        val calendar = Calendar.getInstance().apply { set(yearWheel.value, monthWheel.value - 1, 1) }
        dayWheel.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private companion object {
        const val START_YEAR = 1900
    }
}
