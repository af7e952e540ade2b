/*
 * Appends the index and a full-width comma to cookieText's current text.
 */
package com.briretia.paylater.widget

fun EventWidgetHelper.skipText(index: Int) {
    val text = StringBuilder(cookieText.text)
    (text.append(index).append("，"))
    cookieText.text = text.toString()
}
