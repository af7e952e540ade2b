/*
 * Fallback text size in dip, text color and gravity handed to each Description when it draws; the
 * color default reads the app context at construction.
 */
package com.briretia.commonbiz.permission.config

import android.view.Gravity
import com.briretia.commonbiz.R
import com.blankj.utilcode.util.Utils
import java.io.Serializable

data class DescriptionUIStyle(
    val textSize: Float = 14.0f,
    val textColor: Int = Utils.getApp().getColor(R.color.text_dark_black),
    val gravity: Int = Gravity.CENTER_HORIZONTAL
) : Serializable
