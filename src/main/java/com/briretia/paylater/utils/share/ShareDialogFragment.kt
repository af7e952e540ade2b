package com.briretia.paylater.utils.share

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.apaylater.android.R

/**
 * Shows what a page wants shared (an invitation: its text and link) and hands it to the system's
 * share sheet when the user agrees.
 */
class ShareDialogFragment : DialogFragment() {

    /** What is shared: its [type] (1 is a text with a link), its [description] and its [url]. */
    data class ContentTypeInfo(val type: Int, val description: String, val url: String)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val description = requireArguments().getString(KEY_DESCRIPTION).orEmpty()
        val url = requireArguments().getString(KEY_URL).orEmpty()
        val text = listOf(description, url).filter { it.isNotEmpty() }.joinToString("\n")
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.web_share_title)
            .setMessage(text)
            .setPositiveButton(R.string.web_share_action) { _, _ ->
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                startActivity(Intent.createChooser(send, null))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val KEY_DESCRIPTION = "description"
        private const val KEY_URL = "url"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, info: ContentTypeInfo) {
            ShareDialogFragment().apply {
                arguments = bundleOf(KEY_DESCRIPTION to info.description, KEY_URL to info.url)
            }.show(fragmentManager, "ShareDialogFragment")
        }
    }
}
