/*
 * Shows a message as a toast carrying an action button, by setting an ActionToastStyle on Toaster
 * before showing it.
 */
package com.briretia.paylater.utils

import com.briretia.paylater.widget.ActionToastStyle
import com.hjq.toast.Toaster

fun showToastWithAction(
    message: String?,
    actionName: String,
    bottomMargin: Float,
    action: () -> Unit
) {
    // A null, empty or blank message shows nothing and leaves Toaster's style as it was.
    if (message.isNullOrBlank()) return
    val style = ActionToastStyle(actionName, action, bottomMargin)
    Toaster.setStyle(style)
    Toaster.show(message)
}
