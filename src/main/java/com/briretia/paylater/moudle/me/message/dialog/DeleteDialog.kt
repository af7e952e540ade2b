/*
 * Wraps a CommonPopup with confirm and cancel buttons whose taps are passed on to the listener;
 * dismiss closes the popup from the latest show.
 */
package com.briretia.paylater.moudle.me.message.dialog

import android.app.Activity
import android.content.Context
import com.briretia.core.view.CommonPopup

/** Asks to confirm a destructive action: a [confirmText] button and a [cancelText] one. */
class DeleteDialog(context: Context, private val confirmText: String, private val cancelText: String) {
    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: Listener? = null
    private var popup: CommonPopup? = null
    private val builder = CommonPopup.Builder(context)

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun show(activity: Activity) {
        // The actions read the listener field only when tapped, so a listener set after show still
        // hears the taps; each show replaces popup, so dismiss reaches only the newest one.
        popup = builder
            .setPositiveText(confirmText)
            .setNegativeText(cancelText)
            .setPositiveAction { listener?.onConfirm() }
            .setNegativeAction { listener?.onCancel() }
            .show(activity)
    }

    fun dismiss() {
        popup?.dismiss()
    }
}
