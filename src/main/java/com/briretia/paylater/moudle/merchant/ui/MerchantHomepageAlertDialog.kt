/*
 * A one-button information dialog built only from string resources; it sends nothing back to its
 * host.
 */
package com.briretia.paylater.moudle.merchant.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.briretia.commonbiz.R

/** Explains the merchant page's prices and rewards; "Got it" closes it. */
class MerchantHomepageAlertDialog : DialogFragment() {
    /**
     * The positive button has no listener, and an AlertDialog button dismisses its dialog by
     * default, so "Got it" only closes it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.merchant_homepage_info_title)
            .setMessage(R.string.merchant_homepage_info_content)
            .setPositiveButton(R.string.got_it, null)
            .create()
}
