/*
 * Fills each row of a saved-page list with its title, URL, formatted creation time and
 * center-cropped image. Taps on the row body and on its right-hand view go to two optional
 * callbacks given by the owner, and a null callback makes that tap do nothing.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.FavoritePage
import com.briretia.core.utils.setThrottleClickListener as clickWithDebounce
import com.briretia.paylater.utils.DateUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.briretia.paylater.utils.ImageLoader

class SavePageAdapter(
    private val contentClickListener: ((position: Int, data: FavoritePage) -> Unit)?,
    private val rightClickListener: ((position: Int, data: FavoritePage) -> Unit)?
) : BaseQuickAdapter<FavoritePage, BaseViewHolder>(R.layout.item_save_page) {

    override fun convert(helper: BaseViewHolder, item: FavoritePage) {
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvUrl, item.url)
        helper.setText(R.id.tvTime, DateUtils.formatTime(item.createTime))

        ImageLoader.load(
            helper.getView<ImageView>(R.id.ivImg),
            item.imageUrl,
            CenterCrop()
        )

        helper.getView<ConstraintLayout>(R.id.content).clickWithDebounce {
            // The position is read when the tap happens, not when the row is bound, so the
            // callback gets the row's current place even if items have moved since.
            contentClickListener?.invoke(helper.layoutPosition, item)
        }

        helper.getView<TextView>(R.id.right).clickWithDebounce {
            rightClickListener?.invoke(helper.layoutPosition, item)
        }
    }
}
