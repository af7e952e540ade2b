/*
 * Reads the vouchers of the activity-scoped WebMerchantViewModel once, when the view is built, and
 * adds one tappable row for each voucher. It has no companion show, so callers create and show it
 * themselves.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.paylater.binding.DialogRewardsPageBinding
import com.briretia.commonbiz.R
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.widget.webview.ui.vm.WebMerchantViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/** Lists the vouchers of the merchant whose site the web view shows; a tap opens the voucher's link. */
class MerchantRewardsPagesBottomSheet : HiltMerchantRewardsPagesBottomSheet() {

    /**
     * Set by field injection. Reading this lateinit before it is set throws.
     */
    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    private val viewModel by activityViewModels<WebMerchantViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<DialogRewardsPageBinding>(inflater, R.layout.dialog_rewards_page, container, false)
        val root = binding.root as ViewGroup
        // A voucher without a display name shows its description instead.
        viewModel.merchantInfo.value?.vouchers?.forEach { voucher ->
            root.addRow(voucher.displayName ?: voucher.description) {
                // The link goes to the injected deep link handler inside a coroutine on the
                // fragment's lifecycleScope.
                lifecycleScope.launch { deepLinkHandler.handleStringUrl(voucher.link) }
                dismiss()
            }
        }
        return root
    }
}
