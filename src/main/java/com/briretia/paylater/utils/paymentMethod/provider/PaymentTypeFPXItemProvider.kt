/*
 * Binds an FPX online-banking payment method into one row of a multi-type list adapter. `convert`
 * takes one of two paths. When the item has a `scheme`, the row shows that scheme's name, an
 * "online banking" label and a selection check mark. Otherwise it shows a generic "online banking"
 * title with up to three scheme logos and a next label. After either path, the shared
 * `bindBaseConfig`, `bindSuspendConfig` and `bindPromoConfig` helpers fill the description, extra
 * and promotion views, and unusable items are dimmed. `paymentType` is the currently chosen type;
 * only the value "ONLINE_BANKING" marks this row as selected.
 */
package com.briretia.paylater.utils.paymentMethod.provider

import android.view.View
import android.widget.ImageView
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.PaymentMethodFpx
import com.briretia.commonbiz.network.PaymentMethodSupportedSchemes
import com.briretia.core.utils.ResourceUtils.getString as resString
import com.briretia.core.utils.setThrottleClickListener as viewClick
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.briretia.paylater.utils.ImageLoader

class PaymentTypeFPXItemProvider(
    private val paymentType: String? = null,
    private val layoutRes: Int = R.layout.layout_payment_method_fpx,
) : BaseItemProvider<Any>() {

    /**
     * The adapter sends items of view type 6 to this provider, so no other provider registered in
     * the same adapter may return 6.
     */
    override val itemViewType: Int
        get() = 6

    override val layoutId: Int
        get() = layoutRes

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items that are not `PaymentMethodFpx` return at once, which leaves the row's views
        // exactly as they were.
        if (item !is PaymentMethodFpx) return
        helper.setImageResource(R.id.aciv_logo, R.drawable.ic_fpx)
        val scheme = item.scheme
        if (scheme != null) {
            helper.setText(R.id.tv_name, scheme.displayName)
            helper.setVisible(R.id.iv_arrow, true)
            helper.setText(R.id.tv_extra, resString(R.string.online_banking))
            helper.setVisible(R.id.tv_extra, true)
            helper.setVisible(R.id.iv_check_status, true)
            // The row is marked selected only when both conditions hold; for example, paymentType
            // "ONLINE_BANKING" with usable false still shows the unselected icon.
            helper.setImageResource(
                R.id.iv_check_status,
                if ("ONLINE_BANKING" == paymentType && item.usable) R.mipmap.ic_cards_list_selected else R.mipmap.ic_cards_list_unselected
            )
            helper.setGone(R.id.ll_brands, true)
            helper.setGone(R.id.tvNext, true)
        } else {
            helper.setText(R.id.tv_name, resString(R.string.online_banking))
            helper.setGone(R.id.iv_arrow, true)
            helper.setGone(R.id.tv_extra, true)
            val supportedSchemes: List<PaymentMethodSupportedSchemes> = item.config.supportedSchemes ?: emptyList()
            setupBrandIcons(helper, supportedSchemes)
            helper.setGone(R.id.iv_check_status, true)
            helper.setVisible(R.id.tvNext, true)
        }
        item.baseConfig?.let { it ->
            bindBaseConfig(it, item.usable, helper.getView(R.id.tv_description))
        }
        // This runs after both branches and targets `tv_extra`, the same view the scheme branch
        // just filled, so anything it sets replaces those earlier settings.
        item.suspendConfig.let {
            bindSuspendConfig(it, helper.getView(R.id.tv_extra))
        }
        item.promoConfig.let {
            bindPromoConfig(it, helper.getView(R.id.tv_promotion_tag))
        }
        // Unusable methods stay visible but are drawn at 60% opacity.
        helper.itemView.alpha = if (item.usable) 1.0f else 0.6f
        // A tap on the change area is forwarded as a click on the whole row, so the adapter's item
        // click handling runs; the extension call throttles repeated taps.
        helper.getView<View>(R.id.area_change)
            .viewClick { helper.itemView.performClick() }
    }

    // Shows up to three scheme logos; the "more" indicator appears when there are more schemes.
    private fun setupBrandIcons(helper: BaseViewHolder, supportedSchemes: List<PaymentMethodSupportedSchemes>) {
        if (supportedSchemes.isNotEmpty()) {
            helper.setVisible(R.id.ll_brands, true)

            // Only indexes 0 to 2 have an icon slot. With five schemes, for example, the first
            // three logos load and schemes 4 and 5 are skipped.
            supportedSchemes.forEachIndexed { index, scheme ->
                when (index) {
                    0 -> {
                        helper.getViewOrNull<ImageView>(R.id.iv_brand_icon1)?.let {
                            ImageLoader.load(it, scheme.logoUrl, R.drawable.ic_atome_payment)
                        }
                        helper.setGone(R.id.iv_brand_icon1, false)
                    }
                    1 -> {
                        helper.getViewOrNull<ImageView>(R.id.iv_brand_icon2)?.let {
                            ImageLoader.load(it, scheme.logoUrl, R.drawable.ic_atome_payment)
                        }
                        helper.setGone(R.id.iv_brand_icon2, false)
                    }
                    2 -> {
                        helper.getViewOrNull<ImageView>(R.id.iv_brand_icon3)?.let {
                            ImageLoader.load(it, scheme.logoUrl, R.drawable.ic_atome_payment)
                        }
                        helper.setGone(R.id.iv_brand_icon3, false)
                    }
                    else -> {}
                }
            }

            // With exactly 3 schemes the indicator is hidden; with 4 or more it is shown.
            if (supportedSchemes.size > 3) {
                helper.setGone(R.id.ll_more_icon, false)
            } else {
                helper.setGone(R.id.ll_more_icon, true)
            }
        } else {
            helper.setGone(R.id.ll_brands, true)
        }
    }
}
