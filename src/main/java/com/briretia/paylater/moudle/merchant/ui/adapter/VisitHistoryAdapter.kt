/*
 * Lists past merchant brand visits, one row each, showing the brand logo, name, at most two
 * category tags and the visit date. Tapping a row first tracks a brand-click analytics event with
 * flush set to true, then routes to the merchant home page with the brand id. Rows are recycled,
 * so each row's nested tag list gets its layout manager and adapter only on its first bind; later
 * binds just swap in that row's tags.
 */
package com.briretia.paylater.moudle.merchant.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretia.commonbiz.R
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.dp
import com.briretia.paylater.moudle.favorites.CategoryTagAdapter
import com.briretia.paylater.moudle.merchant.data.MerchantBrandVisit
import com.briretia.paylater.utils.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import router.RouterHelper
import proto.ActionOuterClass
import timber.log.Timber

class VisitHistoryAdapter : BaseQuickAdapter<MerchantBrandVisit, BaseViewHolder>(R.layout.item_merchant_brand_history) {

    /**
     * Shared by every row and built with the default locale, so month names follow the device
     * language, e.g. "05 Mar 2024".
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy")

    init {
        // The clicked position indexes straight into the adapter's current data list.
        setOnItemClickListener { adapter, _, position ->
            val item = data[position]
            Analytics.track(
                ActionOuterClass.Action.MerchantBrandClick,
                params = mapOf(
                    "merchantBrandId" to item.merchantBrand.id,
                    "merchantBrandIndex" to item.merchantBrand.dataIndex.toString(),
                    "opsCategoryName" to item.merchantBrand.opsCategories?.joinToString(",")
                ),
                flush = true
            )
            val page = "/path/NewMerchantHomePageActivity"
            Timber.i("navigator $page")
            RouterHelper.getInstance().build(page)
                .withString("merchantBrandId", item.merchantBrand.id)
                .navigation()
        }
    }

    override fun convert(holder: BaseViewHolder, item: MerchantBrandVisit) {
        // Only the last row's divider spans full width; the check uses equality, so any item equal
        // to the last one also loses the 80dp indent.
        if (data.lastOrNull() == item) {
            (holder.getView<View>(R.id.line).layoutParams as ViewGroup.MarginLayoutParams).marginStart =
                0
        } else {
            (holder.getView<View>(R.id.line).layoutParams as ViewGroup.MarginLayoutParams).marginStart =
                80.dp
        }
        ImageLoader.load(holder.getView<ImageView>(R.id.ivIcon), item.merchantBrand.logoUrl)
        holder.setText(R.id.name, item.merchantBrand.displayName)
        val rvCategory = holder.getView<RecyclerView>(R.id.rvCategory)
        // A recycled holder already has a layout manager, so this setup runs once per view and the
        // same tag adapter is reused.
        if (rvCategory.layoutManager == null) {
            // Category tags are laid out in a single row that does not scroll
            rvCategory.layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean = false
            }
            rvCategory.adapter = CategoryTagAdapter()
        }
        // A missing time hides the date; otherwise the value is read as epoch milliseconds. After
        // this, the tags are cut to the first two, e.g. five categories show two.
        if (item.visitTime == null) {
            holder.setGone(R.id.date, true)
        } else {
            holder.setGone(R.id.date, false)
            holder.setText(R.id.date, dateFormat.format(Date(item.visitTime!!)))
        }

        (rvCategory.adapter as CategoryTagAdapter).setList(if ((item.merchantBrand.opsCategories?.size ?: 0) > 2) item.merchantBrand.opsCategories?.subList(0, 2) else item.merchantBrand.opsCategories)
    }
}
