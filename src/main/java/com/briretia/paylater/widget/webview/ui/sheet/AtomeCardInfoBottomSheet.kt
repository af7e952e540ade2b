/*
 * Inflates the card-info layout, reads the card passed in the arguments under "cardInfo", and
 * appends one text line to the layout's root. The companion builds the sheet with that argument,
 * so callers should open it through show.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.paylater.binding.DialogWebviewCardInfoBinding
import com.briretia.commonbiz.R
import com.briretia.commonbiz.user.AtomeCardInfo

/** Shows the user's card of one product line over a merchant's site. */
class AtomeCardInfoBottomSheet : HiltCardInfoBottomSheet() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is cast to ViewGroup further down, so this layout's root must be a view group
        // or the cast throws.
        val binding = DataBindingUtil.inflate<DialogWebviewCardInfoBinding>(
            inflater, R.layout.dialog_webview_card_info, container, false
        )
        // A missing or mistyped argument gives null here, and the sheet then shows an empty line
        // instead of failing.
        val card = arguments?.getSerializable("cardInfo") as? AtomeCardInfo
        (binding.root as ViewGroup).addView(TextView(requireContext()).apply {
            // listOfNotNull drops absent fields, so a card with product line "X" and no status
            // shows just "X", with no trailing space.
            text = listOfNotNull(card?.productLine, card?.cardStatus).joinToString(" ")
        })
        return binding.root
    }

    companion object {
        fun show(fragmentManager: FragmentManager, cardInfo: AtomeCardInfo) {
            val sheet = AtomeCardInfoBottomSheet()
            sheet.arguments = bundleOf("cardInfo" to cardInfo)
            sheet.show(fragmentManager, "AtomeCardInfoBottomSheet")
        }
    }
}
