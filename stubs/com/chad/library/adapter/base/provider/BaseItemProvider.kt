// Stands in for BaseRecyclerViewAdapterHelper 3's BaseItemProvider: binds the rows of one view
// type in a BaseProviderMultiAdapter.
package com.chad.library.adapter.base.provider

import android.content.Context
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseItemProvider<T> {
    lateinit var context: Context
        internal set

    abstract val itemViewType: Int

    abstract val layoutId: Int

    abstract fun convert(helper: BaseViewHolder, item: T)

    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {}
}
