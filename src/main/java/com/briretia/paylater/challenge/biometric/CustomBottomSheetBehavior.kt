/*
 * Limits a Material bottom sheet's touch interception to one chosen inner view. setInsideView
 * stores that view, and each ACTION_DOWN is checked against its bounds: the sheet claims the
 * gesture only when the touch starts inside it, and it flags an outside start so the later moves
 * reach the children. UP or CANCEL clears the flag. Without an inner view, the base behavior
 * handles every event.
 */
package com.briretia.paylater.challenge.biometric

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CustomBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {
    private var insideView: View? = null

    // Set when the current gesture started outside insideView, so its moves are not intercepted
    private var touchOutside = false

    /**
     * Until this is called, ACTION_DOWN falls through to the default interception.
     */
    fun setInsideView(view: View) {
        insideView = view
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val insideView1 = insideView

                if (insideView1 != null) {
                    val inside = parent.isPointInChildBounds(insideView1, x, y)

                    touchOutside = !inside

                    // Returning true claims the gesture without passing this down event to the
                    // base behavior.
                    inside
                } else {
                    super.onInterceptTouchEvent(parent, child, event)
                }
            }
            MotionEvent.ACTION_MOVE -> if (touchOutside) false else {
                super.onInterceptTouchEvent(
                    parent,
                    child,
                    event
                )
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Reset so the next gesture starts unflagged.
                touchOutside = false
                super.onInterceptTouchEvent(parent, child, event)
            }
            else -> super.onInterceptTouchEvent(parent, child, event)
        }
    }
}
