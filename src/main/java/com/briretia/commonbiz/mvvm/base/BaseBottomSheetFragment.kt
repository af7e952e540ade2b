package com.briretia.commonbiz.mvvm.base

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the bottom sheets: each says whether it may be dragged and dismissed by the user. */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    open fun isDraggable(): Boolean = true

    open fun isDismissible(): Boolean = true

    override fun onStart() {
        super.onStart()
        isCancelable = isDismissible()
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = isDraggable()
    }
}
