/*
 * A ReplacementSpan that makes the characters it covers take up exactly the width given to the
 * constructor. getSize leaves the font metrics untouched, and draw paints nothing.
 */
package com.briretia.paylater.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

// Takes up a fixed width and draws nothing.
class FixedWidthSpan(private val width: Int) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?) = width

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {}
}
