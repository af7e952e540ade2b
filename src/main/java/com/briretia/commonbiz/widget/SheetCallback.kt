package com.briretia.commonbiz.widget

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** A sheet dragged down to its collapsed height closes instead of staying there. */
class SheetCallback(private val behavior: BottomSheetBehavior<*>) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
