package com.briretia.core.utils

import android.os.Handler
import android.os.Looper
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils

/**
 * The app's one blocking loading indicator: a non-cancelable dialog over the given screen, or
 * over the top activity when none is given. Showing again replaces the one shown. Callable from
 * any thread: the dialog is shown and dismissed on the main thread.
 */
object LoadingUtils {
    private var dialog: Dialog? = null
    private val main by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    @JvmOverloads
    fun showLoading(context: Context? = null, message: String? = null) {
        // Screens ask from their IO work too: the dialog is always made on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post { showLoading(context, message) }
            return
        }
        val activity = (context as? Activity) ?: ActivityUtils.getTopActivity() ?: return
        if (activity.isFinishing) return
        hideLoading()
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(activity))
            if (!message.isNullOrEmpty()) addView(TextView(activity).apply { text = message })
        }
        dialog = Dialog(activity).apply {
            setContentView(content)
            setCancelable(false)
            show()
        }
    }

    /**
     * The context is accepted for the callers' sake; the one dialog shown is dismissed.
     */
    @JvmStatic
    @JvmOverloads
    fun hideLoading(context: Context? = null) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post { hideLoading(context) }
            return
        }
        dialog?.let { if (it.isShowing) runCatching { it.dismiss() } }
        dialog = null
    }
}
