/*
 * Bottom popup that shows a year-month-day wheel picker and reports the chosen date through a
 * PickerListener. A date given to setDate before the popup is created is kept in the year, month
 * and day fields, and setupPicker applies it when onCreate runs; once the picker exists, setDate
 * goes straight to it. Each wheel selection is posted to the view's queue before reaching
 * onDateSelected. show builds the XPopup host and forwards its dismissal to the listener's
 * onDismiss.
 */
package com.briretia.moudle.credit.ui

import android.content.Context
import android.view.View
import com.apaylater.android.R
import com.briretia.core.view.timepickerview.TimePickerView
import com.briretia.core.view.timepickerview.WheelTimePicker
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import java.util.Calendar

class TimePickerDialog(context: Context) : BottomPopupView(context), View.OnClickListener {
    private var timePicker: WheelTimePicker? = null
    private lateinit var timePickerView: View
    var year = 0
    var month = 0
    var day = 0
    private var listener: PickerListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.time_picker
    }

    override fun onCreate() {
        super.onCreate()
        setupPicker(this)
    }

    private fun setupPicker(view: View) {
        timePickerView = view.findViewById<View>(R.id.time_picker_ll)
        // Built over the time_picker_ll container of the inflated time_picker layout, in year,
        // month and day mode.
        timePicker = WheelTimePicker(
            timePickerView,
            2100,
            12,
            TimePickerView.Type.YEAR_MONTH_DAY
        )
        // A positive year means setDate ran before creation; otherwise the picker starts on
        // today's date.
        if (year > 0) {
            timePicker!!.setTime(year, month, day, 0, 0)
        } else {
            val calendar = Calendar.getInstance()
            // Calendar.MONTH counts from zero, so adding 1 gives the 1-to-12 month the picker is
            // given, e.g. March yields 2 and becomes 3; setDate callers pass months the same way.
            timePicker!!.setTime(
                calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1,
                calendar[Calendar.DAY_OF_MONTH], 0, 0
            )
        }
        timePicker!!.setTimeSelectListener(object : WheelTimePicker.TimeSelectListener {
            override fun onTimeSelected() {
                // Posting runs the callback after the current UI message finishes, reading the
                // picker's year, month and day at that later point.
                view.post {
                    listener?.onDateSelected(
                        timePicker!!.getYear(),
                        timePicker!!.getMonth(),
                        timePicker!!.getDay()
                    )
                }
            }
        })
        // Tapping the root view of the layout closes the popup.
        view.findViewById<View>(R.id.dialog_root_view).setOnClickListener { dismiss() }
    }

    override fun onClick(v: View?) {}

    fun setListener(listener: PickerListener) {
        this.listener = listener
    }

    /**
     * Safe to call before or after the popup is shown; before creation the values wait in the
     * fields.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        if (timePicker == null) {
            this.year = year
            this.month = month
            this.day = day
        } else timePicker!!.setTime(year, month, day, 0, 0)
    }

    /**
     * Dragging is disabled, so the popup cannot be dragged away.
     */
    fun show(context: Context) {
        com.lxj.xpopup.XPopup.Builder(context).setPopupCallback(object : XPopupCallback {
            override fun onBackPressed(popupView: BasePopupView?): Boolean {
                return false
            }

            override fun beforeDismiss(popupView: BasePopupView?) {}
            override fun beforeShow(popupView: BasePopupView?) {}
            override fun onDrag(popupView: BasePopupView?, offset: Int, fraction: Float, upward: Boolean) {}
            override fun onClickOutside(popupView: BasePopupView?) {}
            override fun onCreated(popupView: BasePopupView?) {}
            override fun onKeyBoardStateChanged(popupView: BasePopupView?, position: Int) {}
            // The only callback that does work: it tells the listener the popup has closed,
            // whatever closed it.
            override fun onDismiss(popupView: BasePopupView?) {
                listener?.onDismiss()
            }

            override fun onShow(popupView: BasePopupView?) {}
        }).enableDrag(false).asCustom(this).show()
    }

    interface PickerListener {
        fun onDateSelected(year: Int, month: Int, day: Int)
        fun onDismiss()
    }
}
