/*
 * Draws a horizontal progress bar as two stroked lines along the view's vertical centre: a light
 * grey track across the full width, then a dark fill from the left edge to a fraction of the
 * width.
 */
package com.briretia.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class KYCProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Fraction of the width to fill, e.g. 0.25 on a 400px view ends the fill at 100px; the setter
     * invalidates so the bar redraws.
     */
    var progress: Float = 0.25F
        set(value) {
            field = value
            invalidate()
        }

    init {
        paint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        canvas?.save()

        // Background track across the full width
        paint.strokeCap = Paint.Cap.SQUARE
        paint.strokeWidth = height / 2F
        paint.color = Color.parseColor("#EAEAEA")
        canvas?.drawLine(0F, height / 2F, width.toFloat(), height / 2F, paint)

        // Filled part up to the current progress
        paint.color = Color.parseColor("#141C30")
        // A round cap extends the fill past its end point by half the stroke width, so the fill
        // reaches slightly beyond the progress fraction.
        paint.strokeCap = Paint.Cap.ROUND
        canvas?.drawLine(0F, height / 2F, width * progress, height / 2F, paint)

        canvas?.restore()
    }
}
