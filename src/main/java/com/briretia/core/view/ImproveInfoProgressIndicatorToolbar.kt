/*
 * Adds a step-bar indicator to CustomizedToolbar. The bar sits in the toolbar as a full-width
 * child, and setData passes the steps to it.
 */
package com.briretia.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * The improve-info page's toolbar, with the flow's progress bars under the title area.
 */
class ImproveInfoProgressIndicatorToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CustomizedToolbar(context, attrs) {

    private val indicator = ImproveInfoProgressIndicator(context)

    init {
        // 4dp in pixels, with the fraction dropped: a density of 2.75 gives 11 and 1.5 gives 6.
        val height = (4 * resources.displayMetrics.density).toInt()
        addView(indicator, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
    }

    fun setData(steps: List<ImproveInfoProgressIndicator.Step>?) {
        indicator.setData(steps)
    }
}
