package com.briretia.paylater.moudle.main.ui.adapter.home

import android.widget.ImageView
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.Deals
import com.briretia.core.utils.dp
import com.briretia.paylater.utils.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Deals as cards with their image and name; a tap on a card is a child click on R.id.llDeal. Where the row can be
 * dragged ([canDrag], the home card's sideways row) each card has a fixed width, else it fills the row.
 */
class DealsAdapter(private val canDrag: Boolean) : BaseQuickAdapter<Deals, BaseViewHolder>(R.layout.item_deals) {
    init {
        addChildClickViewIds(R.id.llDeal)
    }

    override fun convert(holder: BaseViewHolder, item: Deals) {
        if (canDrag) holder.itemView.layoutParams.width = 140.dp
        holder.setText(R.id.tvDealName, item.name)
        ImageLoader.load(holder.getView<ImageView>(R.id.ivDeal), item.imageUrl)
    }
}
