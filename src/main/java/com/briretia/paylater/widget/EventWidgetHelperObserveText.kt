/*
 * Appends the index and a full-width comma to postText's current text.
 */
package com.briretia.paylater.widget

fun EventWidgetHelper.observeText(index: Int) {
    val text = StringBuilder(postText.text)
    (text.append(index).append("，"))
    postText.text = text.toString()
}
