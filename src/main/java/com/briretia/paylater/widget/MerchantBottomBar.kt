/*
 * A horizontal bar of two equally weighted texts; bind sets which of them show, their texts and
 * their tap actions, and records the type it was given.
 */
package com.briretia.paylater.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.core.utils.setVisible

/** The merchant page's bottom bar: a "shop online" button, a vouchers button with their count, or both ([ViewType]). */
class MerchantBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    enum class ViewType { SHOP_ONLINE_AND_VOUCHER, SHOP_ONLINE, VOUCHER_ONLY }

    /**
     * Null until the first bind.
     */
    var viewType: ViewType? = null
        private set

    private val shopOnline = TextView(context).also { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
    private val vouchers = TextView(context).also { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }

    fun bind(viewType: ViewType, voucherNumber: Int, onShopOnlineClick: (() -> Unit)? = null, onVoucherOnlyClick: (() -> Unit)? = null) {
        this.viewType = viewType
        // The combined type shows both texts; each single type hides the other one.
        shopOnline.setVisible(viewType != ViewType.VOUCHER_ONLY)
        vouchers.setVisible(viewType != ViewType.SHOP_ONLINE)
        shopOnline.text = context.getString(R.string.merchant_bottom_shop_online)
        // voucherNumber is passed as the format argument of the vouchers string.
        vouchers.text = context.getString(R.string.merchant_bottom_vouchers, voucherNumber)
        // Listeners are replaced on each bind; a null callback leaves the tap doing nothing.
        shopOnline.setOnClickListener { onShopOnlineClick?.invoke() }
        vouchers.setOnClickListener { onVoucherOnlyClick?.invoke() }
    }
}
