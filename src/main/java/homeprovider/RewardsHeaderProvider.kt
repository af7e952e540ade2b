/*
 * Binds a type-3 header row from a List<Any> into a horizontal RecyclerView of reward cards. When
 * told the header scroll has stopped, it logs the index of the first visible card along with the
 * brand id. onViewHolderCreated has to run before onHeaderScrollStopped, because it sets the list
 * the report reads; until then the report does nothing.
 */
package homeprovider

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretia.commonbiz.R
import com.briretia.core.analytics.Analytics
import com.briretia.paylater.moudle.merchant.ui.adapter.RewardsListAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import proto.ActionOuterClass

/** The rewards above the merchant [merchantBrandId]'s page: a row of reward cards; once the header stops scrolling the cards in view are reported. */
class RewardsHeaderProvider(private val merchantBrandId: String) : BaseItemProvider<List<Any>>() {
    /**
     * Holds the list of the last created holder; a later holder replaces it, so reports follow the
     * newest one.
     */
    private var list: RecyclerView? = null

    override val itemViewType: Int = 3
    override val layoutId: Int = R.layout.merchant_rewards_header

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        list = viewHolder.getView<RecyclerView>(R.id.rvRewards).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
    }

    override fun convert(helper: BaseViewHolder, item: List<Any>) {
        // Each bind sets a new RewardsListAdapter, built from a mutable copy of the item.
        helper.getView<RecyclerView>(R.id.rvRewards).adapter = RewardsListAdapter(item.toMutableList(), null)
    }

    fun onHeaderScrollStopped() {
        val manager = list?.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        // -1 (RecyclerView.NO_POSITION) means no card is laid out, so nothing is reported.
        if (first < 0) return
        Analytics.track(
            action = ActionOuterClass.Action.PromotionCardObserve,
            params = mapOf("merchantBrandId" to merchantBrandId, "promotionIndex" to first.toString()),
        )
    }
}
