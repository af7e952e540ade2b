/*
 * Builds the view Toaster shows for a toast with an action: a horizontal row whose first text is
 * left empty under the id android.R.id.message, followed by the action text.
 */
package com.briretia.paylater.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.briretia.core.utils.dp
import com.hjq.toast.config.IToastStyle

/** A toast with the message and, beside it, [actionName] that runs [action]; [bottomMargin] dp above the bottom. */
class ActionToastStyle(
    private val actionName: String,
    private val action: () -> Unit,
    private val bottomMargin: Float
) : IToastStyle<View> {

    override fun createView(context: Context): View {
        val layout = LinearLayout(context)
        layout.setPadding(16.dp, 12.dp, 16.dp, 12.dp)
        layout.addView(TextView(context).apply { id = android.R.id.message })
        layout.addView(TextView(context).apply {
            text = actionName
            setPadding(16.dp, 0, 0, 0)
            setOnClickListener { action() }
        })
        return layout
    }

    /**
     * The vertical offset is bottomMargin converted from dp to pixels, so 24f becomes 24 dp.
     */
    override fun getYOffset(): Int = bottomMargin.dp
}
