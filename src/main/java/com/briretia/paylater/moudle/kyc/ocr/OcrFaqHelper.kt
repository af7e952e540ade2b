package com.briretia.paylater.moudle.kyc.ocr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.briretia.commonbiz.R
import com.briretia.core.utils.dp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The ID photo pages' questions and answers: how to take a photo of the ID that can be read. */
class OcrFaqHelper : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            setText(R.string.ocr_faq)
            setPadding(16.dp, 16.dp, 16.dp, 16.dp)
        }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            OcrFaqHelper().show(fragmentManager, "OcrFaqHelper")
        }
    }
}
