/*
 * A white loading panel that inflates its layout into itself, keeps references to four text views
 * and a logo image, and lets callers fill them in. Text can be set field by field through
 * setContent and setSubtitle, which hide the optional rows when their text is null or empty. It
 * can also be set all at once through setText, which splits a newline-separated string across the
 * three main views. The logo comes from either a drawable resource or a URL loaded through
 * ImageLoader.
 */
package com.briretia.commonbiz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.briretia.commonbiz.R
import com.briretia.core.utils.setFontStyle as setTextStyle
import com.briretia.paylater.utils.ImageLoader

class PartnerLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val messageView: TextView
    private val footerView: TextView
    private val subtitleView: TextView
    private val logoView: ImageView

    init {
        setBackgroundResource(R.color.white)
        // Passing this with attachToRoot true adds the layout's views under this view, so the
        // findViewById calls below only find them after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_saving_account_management_loading, this, true)
        titleView = findViewById(R.id.textView1)
        titleView.setTextStyle("bold")
        messageView = findViewById(R.id.textView2)
        messageView.setTextStyle("bold")
        footerView = findViewById(R.id.textView3)
        footerView.setTextStyle("bold")
        subtitleView = findViewById(R.id.tvSubtitle)
        logoView = findViewById(R.id.ic_netbank_logo)
    }

    fun setPartnerLogo(@DrawableRes resId: Int) {
        logoView.setImageResource(resId)
    }

    /**
     * A null or blank URL is ignored, so the previous logo stays in place.
     */
    fun setPartnerLogo(url: String?) {
        if (!url.isNullOrBlank()) {
            ImageLoader.load(logoView, url)
        }
    }

    fun setContent(title: String, message: String?, footer: String) {
        titleView.text = title
        messageView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        messageView.text = message
        footerView.text = footer
    }

    fun setSubtitle(text: String?) {
        subtitleView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        subtitleView.text = text
    }

    /**
     * Visibility is left alone, so a message row hidden by setContent stays hidden. For example,
     * "A\nB" sets the title to A, the message to B and the footer to empty.
     */
    fun setText(text: String) {
        // One line per text view; missing lines become empty
        val items = text.split("\n")

        titleView.text = items.getOrNull(0) ?: ""
        messageView.text = items.getOrNull(1) ?: ""
        footerView.text = items.getOrNull(2) ?: ""
    }
}
