package com.briretia.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The steps of the improve-info flow as a row of equal bars; a step with current = 1 is drawn
 * filled, the others light.
 */
class ImproveInfoProgressIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    data class Step(val current: Int)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var steps: List<Step> = emptyList()

    fun setData(steps: List<Step>?) {
        this.steps = steps.orEmpty()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (steps.isEmpty()) return
        val gap = height.toFloat()
        val barWidth = (width - gap * (steps.size - 1)) / steps.size
        steps.forEachIndexed { index, step ->
            paint.color = if (step.current == 1) Color.BLACK else Color.LTGRAY
            val left = index * (barWidth + gap)
            canvas.drawRect(left, 0f, left + barWidth, height.toFloat(), paint)
        }
    }
}
