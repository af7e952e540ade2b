/*
 * A frame layout that always measures itself to the display height. Every child is placed at its
 * bottom, at full width with its height wrapped to its content.
 */
package com.briretia.paylater.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class FullScreenFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private fun onChildClick(view: View) {}

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Params passed by the caller, including those from XML, are discarded in favour of the
        // bottom-aligned defaults.
        super.addView(child, index, generateDefaultLayoutParams())
        // An empty click listener makes the child consume clicks.
        child?.setOnClickListener { onChildClick(it) }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { gravity = Gravity.BOTTOM }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = context.resources.displayMetrics.heightPixels
        // The parent's height spec is ignored, and the height is forced to exactly the display
        // height in pixels.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
    }
}
