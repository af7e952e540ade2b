package com.briretia.core.view.timepickerview

/** The date picker's kinds of wheels. */
class TimePickerView {
    enum class Type {
        /** A wheel each for the year, the month and the day. */
        YEAR_MONTH_DAY,
    }
}
