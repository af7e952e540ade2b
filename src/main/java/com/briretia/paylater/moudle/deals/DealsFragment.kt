/*
 * Shows one deals tab as a paged list. The tab's type comes from the fragment's arguments, and
 * each page is fetched with the list's current size as offset, then appended to the adapter. Both
 * view creation and reaching the end of the list call loadMore, and two flags keep it to one
 * request at a time and stop it after the last page.
 */
package com.briretia.paylater.moudle.deals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.Deals
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.setVisible
import com.briretia.paylater.deeplink.DeepLinkHandlerProvider
import com.briretia.paylater.moudle.main.ui.adapter.home.DealsAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * One tab of the deals screen: the deals of its type ("ATOME_DEAL" or "MERCHANT_DEAL"), a page at a time as the
 * list reaches its end; an empty note when there are none. Tapping a deal follows its link.
 */
class DealsFragment : Fragment() {
    private val adapter = DealsAdapter(false)
    /**
     * Set while a page request is in flight, so repeated end-of-list scroll events don't start a
     * second one.
     */
    private var loading = false
    /**
     * Turns false once a successful reply says there are no more pages; from then on loadMore does
     * nothing.
     */
    private var hasMore = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_deals, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rvDeals)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnItemChildClickListener(OnItemChildClickListener { _, _, position -> follow(adapter.getItem(position)) })
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom, and also when the list is shorter
                // than the screen, so every scroll event there calls loadMore and the flags drop
                // the repeats.
                if (!recyclerView.canScrollVertically(1)) loadMore()
            }
        })
        loadMore()
    }

    private fun loadMore() {
        if (loading || !hasMore) return
        loading = true
        val type = requireArguments().getString(KEY_TYPE).orEmpty()
        val api = ApiFactory(requireActivity().application).getService(CommonBizApi::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            // The offset is the number of deals already shown: after two full pages of 20, the
            // next request starts at 40.
            val result = runCatching { api.getDeals(type, adapter.data.size, PAGE_SIZE) }
            val page = result.getOrNull()?.data
            loading = false
            // A failed request leaves hasMore as it was, so the next scroll to the end tries the
            // same page again.
            if (result.isSuccess) hasMore = page?.hasMore == true
            // This also runs after a failure and then adds nothing.
            adapter.setList(adapter.data + page?.deals.orEmpty())
            val root = view ?: return@launch
            root.findViewById<View>(R.id.layoutDealsSkeleton).setVisible(false)
            // The empty note shows only when a successful load leaves the list empty; a failure
            // hides the skeleton without showing the note.
            root.findViewById<View>(R.id.layoutDealsEmpty).setVisible(result.isSuccess && adapter.data.isEmpty())
        }
    }

    private fun follow(deal: Deals) {
        val handler = EntryPointAccessors.fromApplication(requireContext().applicationContext, DeepLinkHandlerProvider::class.java).deepLinkHandler
        // This uses the fragment's scope, not the view's, so the link is still handled while the
        // fragment outlives its view.
        lifecycleScope.launch { handler.handleStringUrl(deal.actionUrl) }
    }

    companion object {
        private const val KEY_TYPE = "type"
        private const val PAGE_SIZE = 20

        fun newInstance(type: String) = DealsFragment().apply { arguments = bundleOf(KEY_TYPE to type) }
    }
}
