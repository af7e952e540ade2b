/*
 * A dialog loads the picked image from its uri argument. Confirming posts that same uri as a
 * fragment result on the parent's fragment manager, where the page listening under that key picks
 * it up. Cancelling only closes the dialog and posts nothing.
 */
package com.briretia.paylater.moudle.kyc.ocr.fragment

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.briretia.commonbiz.R
import com.briretia.paylater.utils.ImageLoader

/**
 * Shows the photo picked from the gallery; confirming it hands its uri back to the parent under
 * "ocr_fragment_request_gallery" ("file_uri").
 */
class OcrPhotoPreviewFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The uri is read from the arguments, so a recreated dialog shows the same image again; if
        // the fragment was made without arguments, requireArguments throws.
        val uri = requireArguments().getParcelable<Uri>("file_uri")
        val photo = ImageView(requireContext()).apply { adjustViewBounds = true }
        ImageLoader.load(photo, uri)
        return AlertDialog.Builder(requireContext())
            .setView(photo)
            .setPositiveButton(R.string.confirm) { _, _ ->
                parentFragmentManager.setFragmentResult("ocr_fragment_request_gallery", bundleOf("file_uri" to uri))
            }
            .setNegativeButton(R.string.paylater_cancel, null)
            .create()
    }

    companion object {
        fun newInstance(uri: Uri): OcrPhotoPreviewFragment =
            OcrPhotoPreviewFragment().apply { arguments = bundleOf("file_uri" to uri) }
    }
}
