/*
 * Reports every visibility set on this image button to one optional listener. This lets other
 * views follow its shown or hidden state.
 */
package com.briretia.core.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton

/**
 * An image button that tells its listener each time its visibility is set.
 */
class VisibleObserveableImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageButton(context, attrs) {

    fun interface OnVisibilityChangedListener {
        fun onVisibilityChanged(visibility: Int)
    }

    private var listener: OnVisibilityChangedListener? = null

    fun setOnVisibilityChangedListener(listener: OnVisibilityChangedListener?) {
        this.listener = listener
    }

    /**
     * Runs after super, with the value passed in, on every call. It also runs when the value
     * equals the current visibility.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        listener?.onVisibilityChanged(visibility)
    }
}
