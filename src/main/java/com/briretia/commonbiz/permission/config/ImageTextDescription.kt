/*
 * Builds a vertical list with one row per permission, each row showing the permission's tip icon
 * followed by its description text in the passed size and color.
 */
package com.briretia.commonbiz.permission.config

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.core.utils.dp
import com.briretia.core.utils.setFontStyle

class ImageTextDescription() : Description {
    /**
     * A row is an 18dp square icon, an 8dp-wide empty view acting as a gap, and then the text;
     * uiStyle.gravity is not used here, and the text is start-aligned.
     */
    private fun drawItem(context: Context, permission: BasePermission, uiStyle: DescriptionUIStyle): View {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        val imageView = ImageView(context).apply {
            setImageDrawable(permission.permTipIcon)
            scaleType = ImageView.ScaleType.FIT_CENTER
            layoutParams = LinearLayout.LayoutParams(18.dp, 18.dp)
        }
        layout.addView(imageView)
        // Horizontal spacer between icon and text
        layout.addView(View(context), 8.dp, 1)
        val textView = TextView(context).apply {
            setFontStyle("regular")
            text = permission.permDesc
            gravity = Gravity.START
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiStyle.textSize)
            setTextColor(uiStyle.textColor)
        }
        layout.addView(textView)
        return layout
    }


    override fun drawDescription(
        context: Context,
        listPerm: List<BasePermission>,
        uiStyle: DescriptionUIStyle
    ): View {
        // Middle dividers are transparent 8dp-high drawables, so they act only as vertical gaps
        // between rows, never before the first row or after the last.
        val decorationView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            dividerDrawable = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                setSize(0, 8.dp)
            }
        }
        listPerm.forEach {
            // Permissions with an empty permDesc get no row, e.g. three permissions where one has
            // an empty description give two rows and one 8dp gap; if every description is empty,
            // an empty layout is returned.
            if (it.permDesc.isEmpty()) {
                return@forEach
            }
            decorationView.addView(drawItem(context, it, uiStyle))
        }
        return decorationView
    }
}
