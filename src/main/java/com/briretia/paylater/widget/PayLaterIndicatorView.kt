/*
 * A title view for one entry of an indicator strip. It inflates a text and a point view into a
 * centred horizontal LinearLayout. The indicator drives it through onSelected and onDeselected,
 * which switch the text between dark bold and grey regular. The getContent methods report the
 * content box inside the padding. Callers fill it with setText and setPointVisible, and subclasses
 * can react through onIndicatorUpdated, which only onDeselected calls.
 */
package com.briretia.paylater.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils.getColor as colorOf
import com.briretia.core.utils.gone
import com.briretia.core.utils.loadTypeface
import com.briretia.core.utils.visible
import indicator.IndicatorTitleView

open class PayLaterIndicatorView(context: Context) : LinearLayout(context), IndicatorTitleView {

    private val textView: TextView
    private val pointView: ImageFilterView

    private var selected = false

    /**
     * Inflating with this as root attaches the layout first, so the findViewById lookups below can
     * find its children.
     */
    init {
        View.inflate(context, R.layout.item_indicator, this)
        textView = findViewById(R.id.indicator_text)
        pointView = findViewById(R.id.indicator_point)
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
    }

    override fun onSelected(position: Int, total: Int) {
        selected = true

        textView.setTextColor(colorOf(R.color.text_dark_black))
        textView.typeface = context.loadTypeface("bold")
    }

    override fun onDeselected(position: Int, total: Int) {
        selected = false
        textView.setTextColor(colorOf(R.color.grey_scale))
        textView.typeface = context.loadTypeface("regular")

        // The flag was cleared just above, so subclasses always receive false from this call.
        onIndicatorUpdated(position, total, selected)
    }

    override fun onScrolled(position: Int, total: Int, offset: Float, fromUser: Boolean) {
    }

    override fun getContentLeft(): Int {
        // x is the left position plus any translation. For example, x 100 with paddingLeft 8 gives
        // 108.
        return (x + paddingLeft).toInt()
    }

    override fun getContentTop(): Int {
        return (y + paddingTop).toInt()
    }

    override fun getContentRight(): Int {
        // The right edge comes from the left position plus width, less the right padding. For
        // example, x 100, width 120 and paddingRight 8 give 212.
        return (x + width - paddingRight).toInt()
    }

    override fun getContentBottom(): Int {
        return (y + height - paddingBottom).toInt()
    }

    fun setText(text: CharSequence) {
        textView.text = text
    }

    fun setPointVisible(isShow: Boolean) {
        if (isShow) {
            pointView.visible()
        } else {
            pointView.gone()
        }
    }

    open fun onIndicatorUpdated(position: Int, total: Int, selected: Boolean) {}

    override fun onScrollEnded(position: Int, total: Int, offset: Float, fromUser: Boolean) {}
}
