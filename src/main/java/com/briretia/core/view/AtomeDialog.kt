/*
 * Shows alert dialogs while keeping at most one on screen per dialog code. Builder collects the
 * texts, the two actions and the code, and show() builds and shows an AlertDialog over the given
 * activity. Dialogs shown with a code are stored in the companion's shared map under that code.
 * Each dialog is removed from the map when dismissed, or at the next show() once its owner
 * activity is destroyed. Dialogs without a code are never stored, so any number of them can show
 * at once.
 */
package com.briretia.core.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The app's alert: a title, an optional message, a primary and an optional secondary button.
 * [Builder.dialogCode] names the alert; while one with that code is showing, another is not shown.
 */
class AtomeDialog private constructor() {

    class Builder(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        private var primary: String? = null
        private var secondary: String? = null
        private var code: String? = null
        private var cancelable = true
        private var onPrimary: () -> Unit = {}
        private var onSecondary: () -> Unit = {}

        fun title(title: String?) = apply { this.title = title }
        fun message(message: String?) = apply { this.message = message }
        fun primaryButton(text: String?) = apply { primary = text }
        fun secondaryButton(text: String?) = apply { secondary = text }
        fun dialogCode(code: String?) = apply { this.code = code }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun onPrimary(action: () -> Unit) = apply { onPrimary = action }
        fun onSecondary(action: () -> Unit) = apply { onSecondary = action }

        /** Shows the alert over [activity]; nothing when the activity is closing. */
        fun show(activity: Activity): Dialog? {
            if (activity.isFinishing || activity.isDestroyed) return null
            // Drops stale entries before the duplicate check. An entry is dropped when its owner
            // activity is destroyed, and also when it has no owner, because null != false is true.
            showing.values.removeAll { dialog -> dialog.ownerActivity?.isDestroyed != false }
            code?.let { showing[it]?.takeIf { dialog -> dialog.isShowing }?.let { return null } }
            val builder = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(primary) { _, _ -> onPrimary() }
            secondary?.let { builder.setNegativeButton(it) { _, _ -> onSecondary() } }
            val dialog = builder.show()
            code?.let { key ->
                dialog.setOwnerActivity(activity)
                showing[key] = dialog
                dialog.setOnDismissListener { showing.remove(key) }
            }
            return dialog
        }
    }

    companion object {
        /**
         * One map, keyed by dialog code, shared by every Builder, so the one-per-code rule holds
         * across screens.
         */
        private val showing = HashMap<String, Dialog>()
    }
}
