/*
 * Deals tab title that switches typeface with selection: bold when selected, regular when
 * deselected. The typeface is loaded through typefaceOf on the hosting DealsActivity after the
 * base class has applied the selected or normal colour.
 */
package com.briretia.paylater.moudle.deals

import android.content.Context
import com.briretia.core.utils.loadTypeface as typefaceOf
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class TabTitleView(
    context: Context?,
    private val activity: DealsActivity
) : SimplePagerTitleView(context) {

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        typeface = activity.typefaceOf("regular")
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        typeface = activity.typefaceOf("bold")
    }
}
