/*
 * Switches visible view holders between active and inactive as the list starts and stops
 * scrolling. Dragging and settling both count as one moving state. Only a change between idle and
 * moving walks the attached children, skipping those whose layout params mark them as stale. Each
 * ActiveViewHolder among the rest gets activate or deactivate.
 */
package com.briretia.paylater.widget

import androidx.recyclerview.widget.RecyclerView

class ViewHolderActivationScrollListener : RecyclerView.OnScrollListener() {

    private var scrollState = STATE_IDLE

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Repeated idle events are ignored.
            if (scrollState == STATE_IDLE) {
                return
            }

            scrollState = STATE_IDLE
            updateViewHolders(recyclerView, false)
        } else {
            // Settling after dragging is the same state, so holders are not activated again.
            if (scrollState == STATE_DRAGGING) {
                return
            }

            scrollState = STATE_DRAGGING
            updateViewHolders(recyclerView, true)
        }
    }

    private fun updateViewHolders(view: RecyclerView, active: Boolean) {
        val count = view.childCount

        // The range includes count itself; getChildAt returns null for that index, and the guard
        // skips it.
        for (i in 0..count) {
            val childView = view.getChildAt(i) ?: continue

            // Skip children whose layout params flag them as pending a change.
            val childViewHolder = view.getChildViewHolder(childView)
            val params = childView.layoutParams
            if (params is RecyclerView.LayoutParams) {
                if (params.isViewInvalid ||
                    params.isItemRemoved ||
                    params.isItemChanged ||
                    params.viewNeedsUpdate()
                ) {
                    continue
                }
            }

            if (childViewHolder is ActiveViewHolder) {
                setViewHolderActive(childViewHolder, active)
            }
        }
    }

    private fun setViewHolderActive(holder: ActiveViewHolder, active: Boolean) {
        if (active) {
            holder.activate()
        } else {
            holder.deactivate()
        }
    }

    companion object {
        private const val STATE_IDLE = 0
        private const val STATE_DRAGGING = 1
    }
}
