/*
 * Builds its children in code, in a fixed left-to-right order, and exposes setters for their state
 * and clicks. Vouchers and promotions share one count view, so whichever setter runs last decides
 * its text. The payment button starts hidden, and only showPaymentButton reveals it; nothing here
 * hides it again.
 */
package com.briretia.paylater.widget.webview.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The bar under a merchant's site: save the page, the merchant's vouchers or promotions (with
 * their count), the merchant menu, and the payment button or the "pay with" label.
 */
class WebViewBottomBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val saveView = TextView(context)
    /**
     * Public, unlike the other children, so outside code can reach this image view directly.
     */
    val voucherImageView = ImageView(context)
    private val countView = TextView(context)
    private val menuView = TextView(context).apply { text = "\u22EF" }
    private val payWithView = TextView(context)
    private val paymentButton = Button(context).apply { visibility = View.GONE }

    init {
        orientation = HORIZONTAL
        // The order of this list is the order on screen.
        listOf(saveView, voucherImageView, countView, menuView, payWithView, paymentButton).forEach { addView(it) }
        // Starts unsaved, so the save view has its text before any caller sets a state.
        setSaveState(false)
    }

    fun setSaveClickListener(onClick: () -> Unit) {
        saveView.setOnClickListener { onClick() }
    }

    fun setSaveState(saved: Boolean) {
        // The selected state and the text change together and always agree.
        saveView.isSelected = saved
        saveView.text = if (saved) "\u2605" else "\u2606"
    }

    fun setSaveVisible(visible: Boolean) {
        saveView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVoucherClickListener(onClick: () -> Unit) {
        voucherImageView.setOnClickListener { onClick() }
        // Both views share the handler, so a tap on the number acts like a tap on the image.
        countView.setOnClickListener { onClick() }
    }

    fun setVoucherCount(count: Int) {
        // Zero or a negative count clears the text instead of showing a number: 3 shows "3", 0
        // shows nothing.
        countView.text = count.takeIf { it > 0 }?.toString()
    }

    fun setPromotionCount(count: Int?) {
        // Same rule as setVoucherCount, and null clears the text too.
        countView.text = count?.takeIf { it > 0 }?.toString()
    }

    fun setMenuVisible(visible: Boolean) {
        menuView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMenuClickListener(onClick: () -> Unit) {
        menuView.setOnClickListener { onClick() }
    }

    fun setPayWithAtomeVisible(visible: Boolean) {
        payWithView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showPaymentButton(text: String, onClick: () -> Unit) {
        paymentButton.text = text
        paymentButton.visibility = View.VISIBLE
        // Each call replaces the previous click handler.
        paymentButton.setOnClickListener { onClick() }
    }
}
