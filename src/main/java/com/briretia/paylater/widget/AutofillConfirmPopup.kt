package com.briretia.paylater.widget

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.dp
import com.lxj.xpopup.core.BottomPopupView

/**
 * Asks the user to confirm the details a page's form will be filled with ([data]: field name to
 * value). When [editable], the values can be changed first. Confirm writes the values back to
 * [data] and calls [onConfirm]; the popup calls [onClosed] whenever it closes.
 */
class AutofillConfirmPopup(
    context: Context,
    private val editable: Boolean,
    private val data: MutableMap<String, Any?>,
    private val onConfirm: () -> Unit,
    private val onClosed: () -> Unit
) : BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(16.dp, 16.dp, 16.dp, 16.dp)
        val fields = data.keys.associateWith { key ->
            EditText(context).apply {
                setText(data[key]?.toString() ?: "")
                hint = key
                isEnabled = editable
                content.addView(this)
            }
        }
        content.addView(Button(context).apply {
            text = ResourceUtils.getString(R.string.confirm)
            setOnClickListener {
                fields.forEach { (key, field) -> data[key] = field.text.toString() }
                onConfirm()
                dismiss()
            }
        })
        addView(content)
    }

    override fun onDismiss() {
        super.onDismiss()
        onClosed()
    }
}
