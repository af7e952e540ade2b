package com.briretia.paylater.widget.webview.ui.sheet

import android.view.ViewGroup
import android.widget.TextView
import com.briretia.core.utils.dp

/** Adds a row of [text] to a sheet's list; a tap runs [onClick] when there is one. */
internal fun ViewGroup.addRow(text: CharSequence?, onClick: (() -> Unit)? = null) {
    addView(TextView(context).apply {
        this.text = text
        setPadding(16.dp, 12.dp, 16.dp, 12.dp)
        onClick?.let { action -> setOnClickListener { action() } }
    })
}
