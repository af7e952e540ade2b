/*
 * Renders a horizontal row of deals as one item type of a multi-type list adapter. Each bind in
 * convert builds a fresh horizontal adapter from the DealsItem and reattaches a shared scroll
 * listener that reports the last visible deal when scrolling stops. It forwards child clicks on
 * Deals to the constructor callback and opens a deals screen when the drag layout is released. The
 * first bind also creates a DealsEventHelper, and getEventMap and reportEvents delegate to it, so
 * they return null or do nothing until convert has run once.
 */
package com.briretia.paylater.moudle.main.ui.adapter.home

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.Deals
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.view.DealsDragLayout
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import model.DealsItem
import timber.log.Timber
import tracking.DealsEventHelper

class NewDealsProvider(
    private val dealsClickListener: (Deals) -> Unit,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    private val analyticsTracker: AnalyticsPage?
) : BaseItemProvider<Any>() {

    /**
     * One instance is shared by every adapter built in convert; clicks whose item is not a Deals
     * are ignored.
     */
    private val itemChildClickListener =
        OnItemChildClickListener { adapter, _, position ->
            val bean = adapter.getItem(position)
            if (bean is Deals) {
                dealsClickListener.invoke(bean)
            }
        }

    private var eventHelper: DealsEventHelper? = null
    private val scrollListener = DealsScrollListener()

    class DealsScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The cast holds because convert installs a LinearLayoutManager before it adds this
            // listener.
            val manager = recyclerView.layoutManager as LinearLayoutManager
            val last = manager.findLastVisibleItemPosition()
            // Reporting waits for the idle state, so one fling sends a single position: stopping
            // with item 3 last visible reports 3.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                NewHomeAnalytics.homeDealsScroll(last)
            }
        }
    }

    override val itemViewType: Int
        get() = 4

    override val layoutId: Int
        get() = R.layout.new_home_fragment_deals_provider

    override fun convert(helper: BaseViewHolder, item: Any) {
        val rv = helper.getView<RecyclerView>(R.id.rv_test)
        val dragLayout = helper.getView<DealsDragLayout>(R.id.dragLayout)
        // Any item that is not a DealsItem throws ClassCastException here.
        val dealsItem = item as DealsItem
        dragLayout.mCanDrag = dealsItem.canDrag
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val dealsAdapter = DealsAdapter(dealsItem.canDrag)
        dealsAdapter.setList(dealsItem.deals)
        rv.adapter = dealsAdapter
        // Removing first keeps a rebound view from holding the same listener twice, which would
        // double each scroll report.
        rv.removeOnScrollListener(scrollListener)
        rv.addOnScrollListener(scrollListener)
        dealsAdapter.setOnItemChildClickListener(itemChildClickListener)
        dragLayout.setOnReleaseListener {
            Timber.d("navigator /path/DealsActivity")
            ARouter.getInstance().build("/path/DealsActivity")
                .navigation(context)
        }

        // The helper is bound to the first RecyclerView and adapter only
        if (eventHelper == null) {
            eventHelper = DealsEventHelper(rv, dealsAdapter, lifecycleCoroutineScope, analyticsTracker)
        }
    }

    fun getEventMap(): Map<Int, String>? {
        return eventHelper?.getEventMap()
    }

    fun reportEvents() {
        eventHelper?.reportEvents()
    }
}
