// Stands in for BaseRecyclerViewAdapterHelper 3's BaseProviderMultiAdapter: each item's view type
// picks the BaseItemProvider that inflates and binds its row.
package com.chad.library.adapter.base

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Unlike the library, row clicks are never passed on to the providers; a row calls only the
 * adapter's own listeners.
 */
abstract class BaseProviderMultiAdapter<T>(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(0, data) {

    private val providers = SparseArray<BaseItemProvider<T>>()

    protected abstract fun getItemType(data: List<T>, position: Int): Int

    fun addItemProvider(provider: BaseItemProvider<T>) {
        providers.put(provider.itemViewType, provider)
    }

    override fun getDefItemViewType(position: Int): Int = getItemType(data, position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val provider = providers.get(viewType) ?: throw IllegalStateException("No provider for view type $viewType")
        provider.context = parent.context
        val holder = BaseViewHolder(LayoutInflater.from(parent.context).inflate(provider.layoutId, parent, false))
        provider.onViewHolderCreated(holder, viewType)
        return holder
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        providers.get(holder.itemViewType).convert(holder, item)
    }
}
