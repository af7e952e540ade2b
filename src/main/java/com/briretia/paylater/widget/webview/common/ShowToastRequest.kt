package com.briretia.paylater.widget.webview.common

import com.briretia.core.utils.ToastType

/** A page's showToast call: the text and its kind (NORMAL when the page gives none). */
data class ShowToastRequest(
    val content: String? = null,
    val type: ToastType = ToastType.NORMAL
)
