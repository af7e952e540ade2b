/*
 * Builds a two-button alert and hands the tapped answer to a listener on the parent fragment
 * manager under REQUEST_KEY; show attaches it under TAG.
 */
package com.briretia.paylater.moudle.me.account

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.briretia.commonbiz.R

/**
 * The last confirmation before the account is deleted: its answer goes to the fragment result
 * "DeleteAccountConfirmDialog" as "DeleteAccountConfirmed".
 */
class DeleteAccountConfirmDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.are_you_sure_delete_account)
            .setPositiveButton(R.string.delete_account) { _, _ -> answer(true) }
            .setNegativeButton(R.string.do_not_delete) { _, _ -> answer(false) }
            .create()

    private fun answer(confirmed: Boolean) {
        // The result goes to the parent fragment manager, so the listener must be registered there
        // under the same key; each button sends true or false, while closing the dialog any other
        // way sends nothing.
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf("DeleteAccountConfirmed" to confirmed))
    }

    companion object {
        const val TAG = "DeleteAccountConfirmDialog"
        /**
         * It has the same value as the public TAG.
         */
        private const val REQUEST_KEY = "DeleteAccountConfirmDialog"

        fun show(fragmentManager: FragmentManager) {
            DeleteAccountConfirmDialog().show(fragmentManager, TAG)
        }
    }
}
