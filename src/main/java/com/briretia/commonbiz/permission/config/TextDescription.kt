/*
 * Renders one fixed string as a regular-font TextView and ignores the permission list; gravity
 * always comes from the passed style.
 */
package com.briretia.commonbiz.permission.config

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.core.utils.setFontStyle
import com.blankj.utilcode.util.Utils

class TextDescription(val text: String, val textSize: Float? = 14.0f, val textColor: Int? = Utils.getApp().getColor(
    R.color.text_dark_black)) :
    Description {
    override fun drawDescription(
        context: Context,
        listPerm: List<BasePermission>,
        uiStyle: DescriptionUIStyle
    ): View {
        return TextView(context).apply {
            setFontStyle("regular")
            text = this@TextDescription.text
            gravity = uiStyle.gravity
            // The style's size and color are used only when null is passed explicitly for textSize
            // or textColor, since both default to non-null values; the size is applied in dip.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, this@TextDescription.textSize ?: uiStyle.textSize)
            setTextColor(textColor ?: uiStyle.textColor)
        }
    }
}
