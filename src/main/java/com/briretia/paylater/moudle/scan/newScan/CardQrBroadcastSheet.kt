/*
 * Bottom sheet that shows one BroadcastContent passed in through its arguments and tells the host
 * when it closes. newInstance stores the content under "KEY_BROAD_CAST", onCreateView inflates the
 * layout, and onViewCreated reads the content back to fill the title, body and call-to-action
 * text. Tapping the call-to-action dismisses the sheet. Every dismissal, whatever its cause, posts
 * an empty result under "CardQrBroadcastFragment".
 */
package com.briretia.paylater.moudle.scan.newScan

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.paylater.binding.BottomSheetCardQrBrocastBinding as BroadcastDialogBinding
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseBottomSheetFragment
import com.briretia.commonbiz.network.BroadcastContent
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.setThrottleClickListener

class CardQrBroadcastSheet : BaseBottomSheetFragment() {
    override fun isDraggable(): Boolean = false

    /**
     * Reports the private flag below, which starts as false.
     */
    override fun isDismissible(): Boolean = dismissible

    private var dismissible = false

    companion object Factory {
        fun newInstance(broadcast: BroadcastContent): CardQrBroadcastSheet {
            val cardQrBroadcastSheet = CardQrBroadcastSheet()
            cardQrBroadcastSheet.arguments = bundleOf("KEY_BROAD_CAST" to broadcast)
            return cardQrBroadcastSheet
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or the stored content are missing, the views keep their inflated
        // defaults and the call-to-action gets no click listener.
        arguments?.let {
            // API 33 added the typed getSerializable overload. Older releases use the deprecated
            // one with a safe cast, so a stored value of another type yields null.
            val broadcast =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable("KEY_BROAD_CAST", BroadcastContent::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getSerializable("KEY_BROAD_CAST") as? BroadcastContent
                }
            broadcast?.let {broad->
               val binding= BroadcastDialogBinding.bind(view)
                binding.titleText.text = broad.title
                binding.contentText.text = broad.content
                // The label comes from the first button's title. With null or empty buttons, or a
                // null first title, it falls back to the got_it string.
                binding.ctaText.text = broad.buttons?.firstOrNull()?.title ?: getString(R.string.got_it)
                binding.ctaText.setThrottleClickListener { dismissOnClick(it) }
            }

        }

    }

    /**
     * The result bundle is empty, so the host learns only that the sheet closed, not whether the
     * call-to-action was used.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Notify the host that this sheet has been dismissed
        setFragmentResult("CardQrBroadcastFragment",Bundle())
    }
    private fun dismissOnClick(it: View) = dismiss()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_card_qr_brocast, container, false)
    }


}
