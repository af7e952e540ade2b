/*
 * Reports content height to a coordinator. Without an adapter or layout manager it returns 0.
 * Otherwise it returns the vertical scroll range capped at the view's height: a range of 1500 with
 * height 800 gives 800, and 500 gives 500.
 */
package com.briretia.paylater.widget.behavior

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import coordinator.ContentHeightProvider

class CoordinatorRecyclerView(context: Context, attributeSet: AttributeSet) :
    RecyclerView(context, attributeSet),
    ContentHeightProvider {
    override fun getContentHeight(): Int {
        if (adapter == null) {
            return 0
        }
        if (layoutManager == null) {
            return 0
        }
        val scrollRange = computeVerticalScrollRange()
        if (scrollRange > height) {
            return height
        }
        return scrollRange
    }
}
