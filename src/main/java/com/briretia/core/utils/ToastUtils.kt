package com.briretia.core.utils

import android.widget.Toast
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils

/**
 * Kind of a toast: a success, a failure or a plain notice.
 */
enum class ToastType {
    SUC,
    FAIL,
    NORMAL
}

/**
 * Short toasts over the application context, shown on the main thread whichever thread asks.
 */
object ToastUtils {
    @JvmStatic
    @JvmOverloads
    fun showToast(message: CharSequence?, type: ToastType = ToastType.NORMAL) {
        if (message.isNullOrEmpty()) return
        ThreadUtils.runOnUiThread { Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(@StringRes id: Int, type: ToastType = ToastType.NORMAL) {
        showToast(Utils.getApp().getString(id), type)
    }
}
