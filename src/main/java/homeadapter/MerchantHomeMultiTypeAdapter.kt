/*
 * Registers two item providers and sends each row to one of them by type. getItemType gives 2 to a
 * TaskListVo row and 1 to every other row, so the type-1 divider provider takes all remaining
 * rows. The three sub-task callbacks go straight to TaskListItemProvider; the other constructor
 * handlers are only kept as properties.
 */
package homeadapter

import android.content.Context
import banner.BannerPageChangeCallback
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.Banner
import com.briretia.commonbiz.network.OfflineOutlet
import com.briretia.paylater.moudle.merchant.ui.adapter.RewardsListAdapter
import com.briretia.paylater.moudle.merchant.ui.adapter.provider.TaskCenterSubTaskVO
import com.briretia.paylater.moudle.merchant.ui.adapter.provider.TaskListItemProvider
import com.briretia.paylater.moudle.merchant.ui.adapter.provider.TaskListVo
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.listener.OnBannerListener
import homeprovider.MerchantDividerVo
import homeprovider.RewardsCardProvider

/**
 * The merchant page's feed (in the page [context]): dividers and task lists (the rows the page's view model gives). The page's other
 * handlers (components, rewards, banners, price info, outlet addresses) are kept for the rows that carry them.
 */
class MerchantHomeMultiTypeAdapter(
    context: Context,
    val onComponentClick: (Int) -> Unit,
    val onRewardClick: (Int, RewardsListAdapter, Any) -> Unit,
    val onBannerClick: OnBannerListener<Banner>,
    val onRewardSelected: RewardsCardProvider.OnPageSelectedListener,
    val onPriceInfoClick: () -> Unit,
    val onAddressLongClick: (OfflineOutlet) -> Boolean,
    val bannerPageChangeCallback: BannerPageChangeCallback,
    onSubTaskButtonClick: (TaskListVo, Int, TaskCenterSubTaskVO) -> Unit,
    onSubTaskClick: (TaskListVo, Int, TaskCenterSubTaskVO) -> Unit,
    onCashbackClick: (TaskListVo, Int) -> Unit,
) : BaseProviderMultiAdapter<Any>() {

    init {
        // The divider provider is declared inline with type 1, so it binds every row that is not a
        // TaskListVo.
        addItemProvider(object : BaseItemProvider<Any>() {
            override val itemViewType: Int = 1
            override val layoutId: Int = R.layout.item_merchant_divider
            // Only a MerchantDividerVo sets the background to its color; a type-1 row of any other
            // class keeps the layout's own look.
            override fun convert(helper: BaseViewHolder, item: Any) {
                (item as? MerchantDividerVo)?.let { helper.itemView.setBackgroundColor(it.color) }
            }
        })
        // The adapter finds a provider by its itemViewType, so this provider's type has to be the
        // 2 that getItemType returns for TaskListVo rows.
        addItemProvider(TaskListItemProvider(onSubTaskButtonClick, onSubTaskClick, onCashbackClick))
    }

    /**
     * Example: for data [MerchantDividerVo, TaskListVo], position 0 gives 1 and position 1 gives
     * 2.
     */
    override fun getItemType(data: List<Any>, position: Int): Int = if (data[position] is TaskListVo) 2 else 1
}
