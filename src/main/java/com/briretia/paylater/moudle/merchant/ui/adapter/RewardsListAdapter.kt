/*
 * Binds a mixed list of reward entries into one shared row layout, choosing the icon, title,
 * description and action button from each entry's runtime type. It handles five types:
 * VoucherWrapper, RewardCenterCampaign, PointsCampaign, CashbackInfo and Deals. An item of any
 * other type leaves the recycled row's views as they were. Each active action button passes the
 * holder's layout position, this adapter and the item to the optional onItemAction callback, which
 * decides what the tap does.
 */
package com.briretia.paylater.moudle.merchant.ui.adapter

import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CashbackInfo
import com.briretia.commonbiz.network.Deals
import com.briretia.commonbiz.network.PointsCampaign
import com.briretia.commonbiz.network.RewardCenterCampaign
import com.briretia.commonbiz.network.VoucherWrapper
import com.briretia.core.utils.ResourceUtils.getColor as getResColor
import com.briretia.core.utils.ResourceUtils.getString as getResString
import com.briretia.core.utils.gone as hide
import com.briretia.core.utils.setThrottleClickListener as setOnClick
import com.briretia.core.utils.visible as show
import com.briretia.core.utils.dp
import com.briretia.paylater.utils.CurrencyUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * dataSet is typed Any, so convert tells the entries apart only by their runtime type. If
 * onItemAction is null, action taps do nothing.
 */
class RewardsListAdapter(
    dataSet: MutableList<Any>,
    private val onItemAction: ((Int, RewardsListAdapter, Any) -> Unit)?,
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.new_home_fragment_reward_sub_item, dataSet) {

    /**
     * Lets the title shrink uniformly between 15.dp and 16.dp in 1-pixel steps. The unit is PX, so
     * the dp values are passed as pixel sizes. This works together with the maxLines set in each
     * branch.
     */
    private fun applyAutoSize(view: TextView) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, 15.dp, 16.dp, 1, TypedValue.COMPLEX_UNIT_PX)
    }

    /**
     * Each branch sets the icon, the title line limit, the badge visibility, and the action
     * button's text, color, background and click handler, so a recycled row does not carry over
     * another type's look.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        val llAction = holder.getView<LinearLayout>(R.id.llAction)
        val ivAtomePlus = holder.getView<ImageView>(R.id.ivAtomePlus)
        val ivImg = holder.getView<ImageView>(R.id.ivImg)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvDes = holder.getView<TextView>(R.id.tvDes)
        val tvAction = holder.getView<TextView>(R.id.tvAction)

        if (item is VoucherWrapper) {
            ivImg.setImageResource(R.drawable.ic_reward_voucher)
            tvTitle.maxLines = 1
            applyAutoSize(tvTitle)
            // For an AMOUNT voucher the currency symbol goes before the discount; with symbol S
            // and discount 10 the voucher_amount argument is "S10". A PERCENTAGE voucher with
            // discount 10 gives "10%".
            if (item.voucher.discountType == "AMOUNT") {
                tvTitle.text = getResString(
                    R.string.voucher_amount,
                    "${CurrencyUtils.getCurrencySymbol(item.voucher.currency)}${item.voucher.discount}"
                )
            } else if (item.voucher.discountType == "PERCENTAGE") {
                tvTitle.text = getResString(R.string.voucher_amount, "${item.voucher.discount}%")
            }
            // AMOUNT vouchers show only the minimum spend. PERCENTAGE vouchers also show the cap
            // from maxDiscountAmount, and both amounts carry the same currency symbol.
            if (item.voucher.discountType == "AMOUNT") {
                tvDes.text = getResString(
                    R.string.min_spend,
                    "${CurrencyUtils.getCurrencySymbol(item.voucher.currency)}${item.voucher.minimalSpend}"
                )
            } else if (item.voucher.discountType == "PERCENTAGE") {
                tvDes.text = getResString(
                    R.string.min_spend_capped,
                    "${CurrencyUtils.getCurrencySymbol(item.voucher.currency)}${item.voucher.minimalSpend}",
                    "${CurrencyUtils.getCurrencySymbol(item.voucher.currency)}${item.voucher.maxDiscountAmount}"
                )
            }
            tvDes.show()
            ivAtomePlus.hide()
            // A claimed voucher gets grey text, a grey border and an empty click handler. The
            // empty handler replaces any handler left from a recycled unclaimed row.
            if (item.isClaimed) {
                tvAction.text = getResString(R.string.voucher_claimed)
                tvAction.setTextColor(getResColor(R.color.grey_scale))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.setOnClick { }
            } else {
                tvAction.text = getResString(R.string.voucher_claim)
                tvAction.setTextColor(getResColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_black_border)
                llAction.setOnClick {
                    // layoutPosition is read when the tap happens, not at bind time, so it gives
                    // the row's current place even if items moved after binding.
                    onItemAction?.invoke(holder.layoutPosition, this@RewardsListAdapter, item)
                }
            }
        } else if (item is RewardCenterCampaign) {
            // Campaign rows are the only ones that show the plus badge. Their action text is the
            // required point count, so 500 required points shows "500".
            ivImg.setImageResource(R.drawable.ic_reward_atome_plus)
            tvTitle.maxLines = 1
            applyAutoSize(tvTitle)
            // This campaign's voucher may be null. In that case neither branch matches, and the
            // title and description are cleared here.
            if (item.voucher?.discountType == "AMOUNT") {
                tvTitle.text = getResString(
                    R.string.voucher_amount,
                    "${CurrencyUtils.getCurrencySymbol(item.voucher.currency)}${item.voucher.discount}"
                )
            } else if (item.voucher?.discountType == "PERCENTAGE") {
                tvTitle.text = getResString(R.string.voucher_amount, "${item.voucher.discount}%")
            } else {
                tvTitle.text = ""
            }
            if (item.voucher?.discountType == "AMOUNT") {
                tvDes.text = getResString(
                    R.string.min_spend,
                    "${CurrencyUtils.getCurrencySymbol(item.voucher.currency)}${item.voucher.minimalSpend}"
                )
            } else if (item.voucher?.discountType == "PERCENTAGE") {
                tvDes.text = getResString(
                    R.string.min_spend_capped,
                    "${CurrencyUtils.getCurrencySymbol(item.voucher.currency)}${item.voucher.minimalSpend}",
                    "${CurrencyUtils.getCurrencySymbol(item.voucher.currency)}${item.voucher.maxDiscountAmount}"
                )
            } else {
                tvDes.text = ""
            }
            tvDes.show()
            ivAtomePlus.show()
            tvAction.text = item.requiredPoints.toString()
            tvAction.setTextColor(getResColor(R.color.dark_black))
            llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
            llAction.setOnClick {
                onItemAction?.invoke(holder.layoutPosition, this@RewardsListAdapter, item)
            }
        } else if (item is PointsCampaign) {
            applyAutoSize(tvTitle)
            tvTitle.maxLines = 1
            // The x_points string is filled with item.points, and the description is the same
            // per-purchase text for every points campaign.
            tvTitle.text = getResString(R.string.x_points, item.points)
            tvDes.text = getResString(R.string.merchant_home_for_every_purchase)
            ivImg.setImageResource(R.drawable.ic_reward_atome_plus)
            tvDes.show()
            ivAtomePlus.hide()
            tvAction.text = getResString(R.string.merchant_home_view)
            tvAction.setTextColor(getResColor(R.color.dark_black))
            llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
            llAction.setOnClick {
                onItemAction?.invoke(holder.layoutPosition, this@RewardsListAdapter, item)
            }
        } else if (item is CashbackInfo) {
            applyAutoSize(tvTitle)
            tvTitle.maxLines = 1
            // Cashback rows pass discount and minSpend straight into their strings, with no
            // currency symbol added here.
            tvTitle.text = getResString(R.string.merchant_home_cash_voucher_amount, item.discount)
            tvDes.text = getResString(R.string.merchant_home_when_you_spend_more_than_x, item.minSpend)
            tvDes.show()
            ivAtomePlus.hide()
            ivImg.setImageResource(R.drawable.ic_reward_cash_back)
            tvAction.text = getResString(R.string.merchant_home_view)
            tvAction.setTextColor(getResColor(R.color.dark_black))
            llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
            llAction.setOnClick {
                onItemAction?.invoke(holder.layoutPosition, this@RewardsListAdapter, item)
            }
        } else if (item is Deals) {
            applyAutoSize(tvTitle)
            // Deals are the only rows that allow a two-line title. They hide the description and
            // show only the name.
            tvTitle.maxLines = 2
            tvTitle.text = item.name
            ivImg.setImageResource(R.drawable.ic_reward_deal)
            tvDes.hide()
            ivAtomePlus.hide()
            tvAction.text = getResString(R.string.merchant_home_view)
            tvAction.setTextColor(getResColor(R.color.dark_black))
            llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
            llAction.setOnClick {
                onItemAction?.invoke(holder.layoutPosition, this@RewardsListAdapter, item)
            }
        }
    }
}
