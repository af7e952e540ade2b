/*
 * Lays out text tags in left-to-right rows that wrap at the view's width: onMeasure works out each
 * tag's row and position into places, along with the height to show, and onLayout places the tags
 * from that list, collapsing any beyond the first row while folded.
 */
package com.briretia.paylater.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.briretia.core.utils.dp

/** Tags laid out in rows that wrap; while folded only the first row shows. */
class FoldableTagLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private var folded = false
    private var rowCount = 0
    private val gap = 6.dp
    /** Each tag's row (from 1) and place, as measured last. */
    private val places = mutableListOf<Triple<Int, Int, Int>>()

    fun setTags(tags: List<String>, folded: Boolean) {
        removeAllViews()
        tags.forEach { tag ->
            addView(TextView(context).apply {
                text = tag
                textSize = 12f
                setPadding(8.dp, 2.dp, 8.dp, 2.dp)
            })
        }
        setFolded(folded)
    }

    fun setFolded(folded: Boolean) {
        this.folded = folded
        requestLayout()
    }

    /** Whether folding hides tags (they wrap past the first row). */
    fun hasHiddenTags(): Boolean = folded && rowCount > 1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var x = paddingLeft
        var top = paddingTop
        var rowHeight = 0
        var shownHeight = 0
        rowCount = 0
        places.clear()
        for (child in children) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // A new row starts at the first tag, or when a tag would pass the right padding and
            // its row already holds one, so an over-wide tag sits alone in its row.
            if (rowCount == 0 || (x > paddingLeft && x + child.measuredWidth > width - paddingRight)) {
                if (rowCount > 0) top += rowHeight + gap
                rowCount++
                x = paddingLeft
                rowHeight = 0
            }
            places.add(Triple(rowCount, x, top))
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            // Folded, only the first row counts: with width 200, no padding and three 80-wide
            // tags, the third starts row 2 because 172+80>200, and the height stays the first
            // row's.
            if (!folded || rowCount == 1) shownHeight = top + rowHeight
        }
        setMeasuredDimension(width, resolveSize(shownHeight + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        children.forEachIndexed { i, child ->
            val (row, left, top) = places.getOrNull(i) ?: return
            val shown = !folded || row == 1
            // Hidden tags get zero bounds instead of being removed, so unfolding only needs a new
            // layout.
            if (shown) child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight) else child.layout(0, 0, 0, 0)
        }
    }
}
