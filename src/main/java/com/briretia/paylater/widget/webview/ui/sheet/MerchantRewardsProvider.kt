/*
 * Binds one row of a multi-type reward list for view type 3, filling an icon, title, description,
 * badge and action button from whichever reward model the row holds. convert first re-enables the
 * action views, then branches on the item's runtime type: vouchers, reward-center campaigns,
 * points campaigns, cashback info or deals. Each branch sets the texts, images, visibility and
 * button styling, then attaches a click handler. Each handler except the claimed-voucher one
 * passes the row's layout position and the item to onItemClick. An item of any other type changes
 * nothing beyond the enabled flags, so the recycled views keep their previous content.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.util.TypedValue
import android.view.View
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
import com.briretia.core.utils.click
import com.briretia.core.utils.dp
import com.briretia.core.utils.getColor
import com.briretia.core.utils.getColorStateList
import com.briretia.core.utils.getString
import com.briretia.core.utils.invisible
import com.briretia.core.utils.visible
import com.briretia.paylater.utils.toCurrencySymbol
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The callback receives the adapter position and the bound item; when it is null, taps on the
 * action button do nothing.
 */
class MerchantRewardsProvider(private val onItemClick: ((Int, Any?) -> Unit)?) :
    BaseItemProvider<Any>() {

    /**
     * The adapter sends a row here only when its item type equals this value, so the number must
     * be unique among the adapter's providers.
     */
    override val itemViewType: Int
        get() = 3

    override val layoutId: Int
        get() = R.layout.item_merchant_rewards

    override fun convert(holder: BaseViewHolder, item: Any) {
        val llAction = holder.getView<LinearLayout>(R.id.llAction)
        val ivAtomePlus = holder.getView<ImageView>(R.id.ivAtomePlus)
        val ivImg = holder.getView<ImageView>(R.id.ivImg)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvDes = holder.getView<TextView>(R.id.tvDes)
        val tvAction = holder.getView<TextView>(R.id.tvAction)
        // Views are recycled, so the enabled state is reset on every bind. Only the voucher branch
        // can set it back to false; without this reset, a row that once showed a claimed voucher
        // would keep a disabled button for other rewards.
        llAction.isEnabled = true
        tvAction.isEnabled = true

        when (item) {
            is VoucherWrapper -> {
                ivImg.setImageResource(R.drawable.ic_reward_voucher)

                tvTitle.maxLines = 1
                tvTitle.styleTextView()
                // With AMOUNT and discount 10, the argument is the currency symbol followed by
                // "10". With PERCENTAGE and discount 15, it is "15%". Any other discountType
                // leaves the title text as it was.
                if (item.voucher.discountType == "AMOUNT") {
                    tvTitle.text = getString(
                        R.string.voucher_amount,
                        item.voucher.currency.toCurrencySymbol() + item.voucher.discount
                    )
                } else if (item.voucher.discountType == "PERCENTAGE") {
                    tvTitle.text = getString(R.string.voucher_amount, "${item.voucher.discount}%")
                }

                if (item.voucher.discountType == "AMOUNT") {
                    tvDes.text = getString(
                        R.string.min_spend,
                        item.voucher.currency.toCurrencySymbol() + item.voucher.minimalSpend
                    )
                } else if (item.voucher.discountType == "PERCENTAGE") {
                    // Percentage vouchers also show maxDiscountAmount as the cap. Both amounts get
                    // the same currency symbol as the minimal spend.
                    tvDes.text = getString(
                        R.string.min_spend_capped,
                        item.voucher.currency.toCurrencySymbol() + item.voucher.minimalSpend,
                        item.voucher.currency.toCurrencySymbol() + item.voucher.maxDiscountAmount,
                    )
                }
                tvDes.visible()
                ivAtomePlus.invisible()

                // The selector background and colour state list both react to the enabled flags
                // set just below, so a claimed voucher gets its disabled look from them.
                llAction.setBackgroundResource(R.drawable.selector_claim_voucher_bg)
                tvAction.setTextColor(getColorStateList(R.color.selector_claim_voucher_color))

                llAction.isEnabled = !item.isClaimed
                tvAction.isEnabled = !item.isClaimed
                if (item.isClaimed) {
                    tvAction.text = getString(R.string.voucher_claimed)
                    // A claimed voucher still gets a listener, but it is the no-op handler, so
                    // replacing an earlier claim listener on a recycled row stops any callback.
                    llAction.click(onClick = ::onClaimedVoucherClick)
                } else {
                    tvAction.text = getString(R.string.voucher_claim)
                    llAction.click(onClick = {
                        onClaimVoucherClick(holder, item, it)
                    })
                }
            }
            is RewardCenterCampaign -> {
                ivImg.setImageResource(R.drawable.ic_reward_atome_plus)

                tvTitle.maxLines = 1
                tvTitle.styleTextView()
                // voucher may be null. Each !! follows a check on the same property in the same
                // branch, and a null voucher clears both title and description.
                if (item.voucher?.discountType == "AMOUNT") {
                    tvTitle.text = getString(
                        R.string.voucher_amount,
                        item.voucher!!.currency.toCurrencySymbol() + item.voucher!!.discount
                    )
                } else if (item.voucher?.discountType == "PERCENTAGE") {
                    tvTitle.text = getString(R.string.voucher_amount, "${item.voucher!!.discount}%")
                } else {
                    tvTitle.text = ""
                }

                if (item.voucher?.discountType == "AMOUNT") {
                    tvDes.text = getString(
                        R.string.min_spend,
                        item.voucher!!.currency.toCurrencySymbol() + item.voucher!!.minimalSpend
                    )
                } else if (item.voucher?.discountType == "PERCENTAGE") {
                    tvDes.text = getString(
                        R.string.min_spend_capped,
                        item.voucher!!.currency.toCurrencySymbol() + item.voucher!!.minimalSpend,
                        item.voucher!!.currency.toCurrencySymbol() + item.voucher!!.maxDiscountAmount,
                    )
                } else {
                    tvDes.text = ""
                }
                tvDes.visible()
                // The badge is made visible only in this branch; every other branch hides it
                // again.
                ivAtomePlus.visible()

                // The button shows the points cost as a plain number, so requiredPoints 500 shows
                // "500" with no label.
                tvAction.text = item.requiredPoints.toString()
                tvAction.setTextColor(getColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.click(onClick = {
                    onRewardCampaignClick(holder, item, it)
                })
            }
            is PointsCampaign -> {
                tvTitle.styleTextView()
                tvTitle.maxLines = 1
                // The format argument is item.points as it stands, so 20 fills the x_points string
                // with 20.
                tvTitle.text = getString(R.string.x_points, item.points)
                tvDes.text = getString(R.string.merchant_home_for_every_purchase)
                ivImg.setImageResource(R.drawable.ic_reward_atome_plus)

                tvDes.visible()
                // Points campaigns use the same icon as reward-center campaigns but hide the
                // badge.
                ivAtomePlus.invisible()
                tvAction.text = getString(R.string.merchant_home_view)
                tvAction.setTextColor(getColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.click(onClick = {
                    onPointsCampaignClick(holder, item, it)
                })
            }
            is CashbackInfo -> {
                tvTitle.styleTextView()
                tvTitle.maxLines = 1
                // The discount and minSpend values are passed to the format strings without a
                // currency symbol, unlike in the voucher branches.
                tvTitle.text = getString(R.string.merchant_home_cash_voucher_amount, item.discount)
                tvDes.text = getString(R.string.merchant_home_when_you_spend_more_than_x, item.minSpend)
                tvDes.visible()
                ivAtomePlus.invisible()
                ivImg.setImageResource(R.drawable.ic_reward_cash_back)
                tvAction.text = getString(R.string.merchant_home_view)
                tvAction.setTextColor(getColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.click(onClick = {
                    onCashbackClick(holder, item, it)
                })
            }
            is Deals -> {
                tvTitle.styleTextView()
                // Deals have no description line, so the title may wrap to two lines, and tvDes is
                // hidden in its place.
                tvTitle.maxLines = 2
                tvTitle.text = item.name
                ivImg.setImageResource(R.drawable.ic_reward_deal)
                tvDes.invisible()
                ivAtomePlus.invisible()
                tvAction.text = getString(R.string.merchant_home_view)
                tvAction.setTextColor(getColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.click(onClick = {
                    onDealClick(holder, item, it)
                })
            }
        }
    }

    /**
     * It has the single-View signature that click expects, so it can be passed as a function
     * reference. Claimed vouchers therefore swallow taps.
     */
    private fun onClaimedVoucherClick(it: View?) {
        // do nothing
    }

    private fun onClaimVoucherClick(helper: BaseViewHolder, item: Any?, it: View?) {
        // layoutPosition is read when the tap happens, not at bind time, so it reflects the row's
        // current place even if items shifted after binding.
        onItemClick?.invoke(helper.layoutPosition, item)
    }

    private fun onRewardCampaignClick(helper: BaseViewHolder, item: Any?, it: View?) {
        onItemClick?.invoke(helper.layoutPosition, item)
    }

    private fun onPointsCampaignClick(helper: BaseViewHolder, item: Any?, it: View?) {
        onItemClick?.invoke(helper.layoutPosition, item)
    }

    private fun onCashbackClick(helper: BaseViewHolder, item: Any?, it: View?) {
        onItemClick?.invoke(helper.layoutPosition, item)
    }

    private fun onDealClick(helper: BaseViewHolder, item: Any?, it: View?) {
        onItemClick?.invoke(helper.layoutPosition, item)
    }

    /**
     * Uniform auto-size lets the text shrink from 16.dp to 15.dp in 1-pixel steps to fit.
     * COMPLEX_UNIT_PX makes all three numbers pixel counts, so the dp values must already be
     * converted to pixels.
     */
    private fun TextView.styleTextView() {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            15.dp,
            16.dp,
            1,
            TypedValue.COMPLEX_UNIT_PX
        )
    }

    companion object
}
