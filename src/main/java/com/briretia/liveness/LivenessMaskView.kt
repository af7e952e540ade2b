/*
 * Draws a white square mask with a transparent circular hole and a circular border around the hole
 * whose look depends on an integer mode. onMeasure fixes the square size and builds the gradient
 * shader. onDraw cuts the hole in an offscreen layer and then strokes the border. setMode stops
 * any animation, so call startAnimation after setMode(1) for the border to rotate.
 */
package com.briretia.liveness

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.briretia.biometrics.R
import com.briretia.core.utils.dp
import kotlin.math.min

class LivenessMaskView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var animator: ValueAnimator? = null

    /**
     * Selects the border style in onDraw: 0, 2 and -1 draw a still full circle, 1 draws the
     * gradient circle rotated by rotationAngle, and any other value draws no border.
     */
    private var mode = 0

    private var rotationAngle = 0

    private val borderPaint: Paint = Paint()

    private val maskPaint = Paint()

    private val bounds = RectF()
    private val borderRect = RectF()

    private var borderWidth = 4.dp
    private var borderColor = Color.BLACK
    private var borderErrorColor = Color.RED
    private var gradientStartColor = Color.RED
    private var gradientEndColor = Color.RED
    /**
     * Built in onMeasure, so it stays null until the first measure pass, and mode 1 draws no
     * border before then.
     */
    private var sweepGradient: SweepGradient? = null

    private val srcOutXfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)

    init {
        // Each attribute falls back to a default; the gradient end fallback is white, unlike the
        // field's initial red. The TypedArray is recycled in finally even if a read throws.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.LivenessMaskView, 0, 0)
        typedArray?.apply {
            try {
                borderWidth = getDimensionPixelSize(R.styleable.LivenessMaskView_border_width, 4.dp)
                borderColor = getColor(R.styleable.LivenessMaskView_border_color, Color.BLACK)
                borderErrorColor = getColor(R.styleable.LivenessMaskView_border_error_color, Color.RED)
                gradientStartColor = getColor(R.styleable.LivenessMaskView_gradient_start_color, Color.RED)
                gradientEndColor = getColor(R.styleable.LivenessMaskView_gradient_end_color, Color.WHITE)
            } finally {
                recycle()
            }
        }

        borderPaint.isAntiAlias = true
        borderPaint.color = borderColor

        maskPaint.isAntiAlias = true
        maskPaint.color = Color.WHITE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureDimension(widthMeasureSpec), measureDimension(heightMeasureSpec))
        // Only the width spec sets the square's side, so an AT_MOST width of 300 gives a side of
        // 300 whatever the height is.
        val size = measureDimension(widthMeasureSpec)

        bounds.right = size.toFloat()
        bounds.bottom = size.toFloat()

        // Inset by half the stroke width so the stroke stays inside the view: with side 300 and
        // border 8 it spans 4 to 296.
        borderRect.top = borderWidth / 2f
        borderRect.left = borderWidth / 2f
        borderRect.right = size - borderWidth / 2f
        borderRect.bottom = size - borderWidth / 2f

        sweepGradient = SweepGradient(bounds.centerX(), bounds.centerY(), intArrayOf(gradientStartColor, gradientEndColor), null)
    }

    private fun measureDimension(measureSpec: Int): Int {
        // 400 px is the size when the spec is unspecified and the cap for an AT_MOST size.
        var result = 400
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = min(result, specSize)
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        maskPaint.shader = null
        // The offscreen layer keeps SRC_OUT to its own pixels: the circle lands on the empty
        // layer, then the rect is kept only where the circle is absent, leaving a white square
        // with a round hole.
        val layerId = canvas.saveLayer(bounds, maskPaint)
        maskPaint.xfermode = srcOutXfermode
        maskPaint.strokeWidth = 0f
        maskPaint.style = Paint.Style.FILL_AND_STROKE
        // Hole radius is half the side minus the border, so with side 300 and border 8 the hole
        // reaches 142 and the stroke centred at 146 covers 142 to 150, meeting it.
        canvas.drawCircle(bounds.width() / 2, bounds.width() / 2, bounds.width() / 2 - borderWidth, maskPaint)
        maskPaint.color = Color.WHITE
        canvas.drawRect(bounds, maskPaint)
        maskPaint.xfermode = null
        canvas.restoreToCount(layerId)
        borderPaint.strokeWidth = borderWidth.toFloat()
        borderPaint.style = Paint.Style.STROKE
        when (mode) {
            0, 2, -1 -> canvas.drawArc(borderRect, 0f, 360f, false, borderPaint)
            // rotating gradient border
            1 -> {
                sweepGradient?.run {
                    borderPaint.shader = this
                    canvas.rotate(rotationAngle.toFloat(), borderRect.centerX(), borderRect.centerY())
                    canvas.drawArc(borderRect, 0f, 360f, false, borderPaint)
                }
            }
        }
    }

    private fun onAnimationUpdate(view: LivenessMaskView, animation: ValueAnimator) {
        view.run {
            // The animated value runs from 0 to 359 and becomes the angle that mode 1 rotates by
            // in onDraw.
            rotationAngle = animation.animatedValue as Int
            invalidate()
        }
    }

    fun startAnimation() {
        // Cancels any earlier animator first so only one updates rotationAngle; each sweep takes
        // two seconds and restarts forever.
        stopAnimation()
        animator = ValueAnimator.ofInt(0, 359)
        animator?.addUpdateListener { valueAnimator: ValueAnimator -> onAnimationUpdate(this@LivenessMaskView, valueAnimator) }
        animator?.duration = 2000
        animator?.interpolator = LinearInterpolator()
        animator?.repeatMode = ValueAnimator.RESTART
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.start()
    }

    fun stopAnimation() {
        animator?.run {
            if (isRunning) cancel()
        }
    }

    fun setMode(mode: Int) {
        stopAnimation()
        this.mode = mode
        // Mode -1 uses the gradient without rotation; mode 1 has no branch here, and onDraw sets
        // its shader.
        when (mode) {
            -1 -> borderPaint.shader = sweepGradient
            0 -> {
                borderPaint.shader = null
                borderPaint.color = borderColor
            }
            2 -> {
                borderPaint.shader = null
                borderPaint.color = borderErrorColor
            }
        }
        invalidate()
    }

    companion object
}
