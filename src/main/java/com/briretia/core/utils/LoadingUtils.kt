package com.briretia.core.utils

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

    @JvmStatic
    @JvmOverloads
    fun showLoading(context: Context? = null, message: String? = null) = ThreadUtils.runOnUiThread {
        val activity = (context as? Activity) ?: ActivityUtils.getTopActivity() ?: return@runOnUiThread
        if (activity.isFinishing) return@runOnUiThread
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
    fun hideLoading(context: Context? = null) = ThreadUtils.runOnUiThread {
        dialog?.let { if (it.isShowing) runCatching { it.dismiss() } }
        dialog = null
    }
}
