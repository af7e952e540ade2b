package com.briretia.core.view

import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import com.briretia.core.R

/**
 * The app's common message popup: a title, a content text, a positive and an optional negative
 * button, each running its action and closing the popup.
 */
class CommonPopup private constructor(private val builder: Builder) {
    private var dialog: AlertDialog? = null

    /** Shows the popup over [context], by default the builder's. */
    fun show(context: Context = builder.context): CommonPopup {
        // Screens may ask from their IO work: the dialog is always made on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { show(context) }
            return this
        }
        val b = builder
        val alert = AlertDialog.Builder(context)
            .setTitle(b.title)
            .setMessage(b.content)
            .setCancelable(b.cancelable)
        if (b.positiveText != null || b.positiveAction != null) {
            alert.setPositiveButton(b.positiveText ?: context.getString(android.R.string.ok)) { _, _ -> b.positiveAction?.invoke() }
        }
        if (b.negativeText != null || b.negativeAction != null) {
            alert.setNegativeButton(b.negativeText ?: context.getString(android.R.string.cancel)) { _, _ -> b.negativeAction?.invoke() }
        }
        b.dismissAction?.let { action -> alert.setOnDismissListener { action() } }
        dialog = alert.create().apply {
            setCanceledOnTouchOutside(b.canceledOnTouchOutside)
            show()
            if (b.negativeEmphasized) getButton(AlertDialog.BUTTON_NEGATIVE)?.setTypeface(null, Typeface.BOLD)
        }
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    class Builder(val context: Context) {
        var title: CharSequence? = null
        var content: CharSequence? = null
        var positiveText: CharSequence? = null
        var negativeText: CharSequence? = null
        var positiveAction: (() -> Unit)? = null
        var negativeAction: (() -> Unit)? = null
        var dismissAction: (() -> Unit)? = null
        var cancelable = true
        var canceledOnTouchOutside = true

        /** Whether the popup offers a close icon. */
        var showClose = true

        /** The popup's name in tracked events. */
        var trackName: String? = null

        /** Whether the negative button is the one drawn in bold. */
        var negativeEmphasized = false

        /** 0 places the buttons side by side, 1 stacks them. */
        var buttonStyle = 0

        fun setTitle(title: CharSequence?) = apply { this.title = title }
        fun setContent(content: CharSequence?) = apply { this.content = content }
        fun setPositiveText(text: CharSequence?) = apply { positiveText = text }
        fun setNegativeText(text: CharSequence?) = apply { negativeText = text }
        fun setPositiveAction(action: () -> Unit) = apply { positiveAction = action }
        fun setNegativeAction(action: () -> Unit) = apply { negativeAction = action }
        fun setDismissAction(action: () -> Unit) = apply { dismissAction = action }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }
        fun setShowClose(show: Boolean) = apply { showClose = show }
        /** Without the negative button, only the positive one closes the popup. */
        fun setShowNegative(show: Boolean) = apply { if (!show) { negativeText = null; negativeAction = null } }
        fun setTrackName(name: String?) = apply { trackName = name }
        fun setButtonStyle(style: Int) = apply { buttonStyle = style }
        fun emphasizeNegative(emphasize: Boolean) = apply { negativeEmphasized = emphasize }

        fun build(): CommonPopup = CommonPopup(this)
        fun show(context: Context = this.context): CommonPopup = build().show(context)
    }
}

/**
 * Shows a [CommonPopup] with [title], [content] and one button that runs [onPositive]; [style] is
 * its name in tracked events, [success] whether it reports a success rather than an error (both
 * look the same here), and a popup that is not [cancelable] closes only through its button.
 */
fun showCommonPopup(
    context: Context,
    title: CharSequence?,
    content: CharSequence? = null,
    style: String? = null,
    success: Boolean = true,
    cancelable: Boolean = true,
    onPositive: (() -> Unit)? = null,
): CommonPopup = CommonPopup.Builder(context)
    .setTitle(title)
    .setContent(content)
    .setTrackName(style)
    .setCancelable(cancelable)
    .setCanceledOnTouchOutside(cancelable)
    .setPositiveAction { onPositive?.invoke() }
    .show()

/** Tells the user the account is blocked ([content], else the standard text); OK runs [onConfirm]. */
fun showAccountBlockPopup(context: Context, title: CharSequence?, content: CharSequence?, onConfirm: () -> Unit): CommonPopup =
    CommonPopup.Builder(context)
        .setTitle(title)
        .setContent(content ?: context.getString(R.string.popup_account_blocked_content))
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .setPositiveAction(onConfirm)
        .show()
