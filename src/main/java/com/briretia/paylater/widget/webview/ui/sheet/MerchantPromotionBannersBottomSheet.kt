/*
 * Reads the banners from the activity-scoped WebMerchantViewModel once, when the view is built,
 * and adds one row per banner name with no tap action.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import app.paylater.binding.PromotionBannersDialogBinding
import com.briretia.paylater.widget.webview.ui.vm.WebMerchantViewModel

/** Lists the promotions of the merchant whose site the web view shows. */
class MerchantPromotionBannersBottomSheet : HiltMerchantPromotionBannersBottomSheet() {

    /**
     * Scoped to the activity, so this sheet sees the same merchant the web screen loaded. It is
     * read only once and is not observed.
     */
    private val viewModel by activityViewModels<WebMerchantViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = PromotionBannersDialogBinding.inflate(inflater, container, false).root as ViewGroup
        // If the merchant has not loaded yet, the sheet shows an empty list until it is opened
        // again.
        viewModel.merchantInfo.value?.banners?.forEach { root.addRow(it.name) }
        return root
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            MerchantPromotionBannersBottomSheet().show(fragmentManager, "MerchantPromotionBannersBottomSheet")
        }
    }
}
