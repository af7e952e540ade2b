package com.briretia.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The camera's frame: covers the preview in the mask colour around a card-shaped window (16dp in
 * from the edges) that the ID card is lined up in.
 */
class CameraMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

    fun setMaskColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val inset = 16 * resources.displayMetrics.density
        val mask = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addRoundRect(RectF(inset, inset, width - inset, height - inset), inset / 2, inset / 2, Path.Direction.CW)
        }
        canvas.drawPath(mask, paint)
    }
}
