/*
 * Builds the display text for a BaseConfig: its description, plus a small warning icon when the
 * config asks for an FAQ hint. The TextView is passed in for two reasons: the icon is sized from
 * its text size, and its click handler is set or cleared to match the text returned.
 */
package com.briretia.paylater.utils.paymentMethod

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.BaseConfig
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.utils.drawableOf
import com.briretia.core.utils.setThrottleClickListener
import com.briretia.core.utils.ResourceUtils.getString as stringOf
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import com.blankj.utilcode.util.ActivityUtils

fun BaseConfig.toSpan(target: TextView): CharSequence {
    val sb = SpannableStringBuilder()
    description?.let {
        val content = SpannableString.valueOf(it)
        sb.append(content)
    }
    // The icon and FAQ link need both a non-empty description and withFAQIcon exactly true, so a
    // null withFAQIcon counts as false.
    if (!sb.isEmpty() && withFAQIcon == true) {
        val content = SpannableString(" ")
        val drawable = drawableOf(R.drawable.ic_price_warning)
        // The bounds are a square the size of the text in pixels, so 42px text gives a 42x42 icon
        // that lines up with the glyphs in the ImageSpan.
        drawable?.setBounds(0, 0, target.textSize.toInt(), target.textSize.toInt())
        drawable?.let {
            content.setSpan(
                ImageSpan(it, ImageSpan.ALIGN_BOTTOM),
                0,
                content.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        sb.append(" ")
        sb.append(content)
        // Tapping the text opens the FAQ page
        target.setThrottleClickListener {
            val content = BridgeManager.instance.meService().getMeFAQUrl()
            val activity = ActivityUtils.getTopActivity()
            if (activity?.isFinishing != true) {
                WebViewActivity.create(
                    ActivityUtils.getTopActivity(),
                    WebViewActivity.Companion.Params(content, stringOf(R.string.me_faq))
                )
            }
        }
    } else {
        // Removes any FAQ handler left on a reused TextView by an earlier call whose config showed
        // the icon.
        target.setOnClickListener(null)
    }

    return sb
}
