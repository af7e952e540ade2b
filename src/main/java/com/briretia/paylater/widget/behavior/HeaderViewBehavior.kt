package com.briretia.paylater.widget.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.ViewCompat
import headerscroll.OnHeaderScrollListener

/**
 * Moves the header up with the list's nested scroll (down to its own height) and back, telling the
 * [OnHeaderScrollListener] when a scroll starts, each new offset and when it stops; the indicator height
 * is the space kept clear at the bottom of the scrolling child.
 */
class HeaderViewBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<View>(context, attrs) {
    private var listener: OnHeaderScrollListener? = null
    private var indicatorHeight = 0

    fun setOnHeaderScrollListener(listener: OnHeaderScrollListener) {
        this.listener = listener
    }

    fun setIndicatorHeight(height: Int) {
        indicatorHeight = height
    }

    fun getIndicatorHeight(): Int = indicatorHeight

    /** The first nested-scrolling view in [view] (itself included), or null. */
    fun findScrollingChild(view: View): View? {
        if (view is NestedScrollingChild || ViewCompat.isNestedScrollingEnabled(view) && view !is ViewGroup) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findScrollingChild(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    override fun onStartNestedScroll(parent: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        val vertical = axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
        if (vertical) listener?.onScrollStarted()
        return vertical
    }

    override fun onNestedPreScroll(parent: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Scrolling up first moves the header away; scrolling down brings it back once the list is at its top.
        val offset = child.translationY.toInt()
        val next = when {
            dy > 0 -> maxOf(offset - dy, -child.height)
            dy < 0 && !target.canScrollVertically(-1) -> minOf(offset - dy, 0)
            else -> offset
        }
        if (next == offset) return
        consumed[1] = offset - next
        child.translationY = next.toFloat()
        listener?.onOffsetChanged(next)
    }

    override fun onStopNestedScroll(parent: CoordinatorLayout, child: View, target: View, type: Int) {
        listener?.onScrollStopped()
    }
}
