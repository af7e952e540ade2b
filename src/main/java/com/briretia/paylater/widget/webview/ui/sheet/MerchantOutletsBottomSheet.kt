/*
 * Builds a vertical LinearLayout in code and adds one row for each outlet of the merchant passed
 * under "onlineMerchantInfo". The rows have no click action.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.briretia.commonbiz.network.OnlineMerchantInfo

/** Lists the merchant's shops: name, address and distance. */
class MerchantOutletsBottomSheet : HiltMerchantOutletsBottomSheet() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        // With no merchant, or a merchant without outlets, the list stays empty instead of
        // failing.
        val merchant = arguments?.getSerializable("onlineMerchantInfo") as? OnlineMerchantInfo
        // Each row joins the outlet's present fields with line breaks, so an outlet without a
        // distance shows two lines.
        merchant?.offlineMerchants?.forEach { outlet ->
            list.addRow(listOfNotNull(outlet.displayName, outlet.address, outlet.distance).joinToString("\n"))
        }
        return list
    }

    companion object {
        fun show(fragmentManager: FragmentManager, merchant: OnlineMerchantInfo) {
            val sheet = MerchantOutletsBottomSheet()
            sheet.arguments = bundleOf("onlineMerchantInfo" to merchant)
            sheet.show(fragmentManager, "MerchantOutletsBottomSheet")
        }
    }
}
