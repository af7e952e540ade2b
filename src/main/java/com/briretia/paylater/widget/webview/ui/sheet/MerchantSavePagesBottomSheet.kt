/*
 * Puts a RecyclerView into the saved-pages layout, fed by the activity-scoped
 * WebMerchantViewModel's merchant. A SavePageAdapter gets two callbacks: one opens a page and one
 * toggles its saved state. Opening sends a fragment result to the parent fragment manager, where
 * MerchantMenuActionListener listens, so the key strings on both sides must match.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.paylater.binding.DialogSavePagesBinding
import com.briretia.commonbiz.R
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.widget.webview.ui.vm.WebMerchantViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject

/**
 * Lists the merchant pages the user saved. A tap on a page answers "MERCHANT_SAVE_PAGES_REQUEST_KEY"
 * with its url ("ACTION_URL_KEY") and closes; a tap on its right side removes it.
 */
class MerchantSavePagesBottomSheet : BottomSheetDialogFragment() {

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    private val viewModel by activityViewModels<WebMerchantViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<DialogSavePagesBinding>(inflater, R.layout.dialog_save_pages, container, false)
        // In the first callback, actionUrl wins over url when present. A page saved with both
        // therefore opens at its actionUrl.
        val adapter = SavePageAdapter(
            { _, page ->
                parentFragmentManager.setFragmentResult(
                    "MERCHANT_SAVE_PAGES_REQUEST_KEY",
                    bundleOf("ACTION_URL_KEY" to (page.actionUrl ?: page.url))
                )
                // The result is set before dismissing, so the listener still gets the url after
                // this sheet is gone.
                dismiss()
            },
            { _, page -> viewModel.toggleSavePage(page.url, page.title) }
        )
        // This sheet observes the merchant, unlike the other sheets. A removal through
        // toggleSavePage posts a new merchant, so the list refreshes without reopening.
        viewModel.merchantInfo.observe(viewLifecycleOwner) { adapter.setList(it.favoritePages) }
        (binding.root as ViewGroup).addView(RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })
        return binding.root
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            MerchantSavePagesBottomSheet().show(fragmentManager, "MerchantSavePagesBottomSheet")
        }
    }
}
