package com.briretia.commonbiz.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.briretia.core.analytics.AnalyticsPage

/**
 * Base of the data-bound fragments: the layout of [getLayoutId] is inflated into the data
 * binding, handed to [initViewBinding], and [initData] runs. [onShow] and [onHide] tell when the
 * fragment comes into view (resumed while not hidden, or shown again) and leaves it (hidden).
 */
abstract class BaseMvvmFragment<B : ViewDataBinding> : Fragment() {

    private lateinit var dataBinding: B

    /** The page the fragment's events are tracked on. */
    private val pageLocation: AnalyticsPage? by lazy { createPageLocation() }

    abstract fun getLayoutId(): Int

    open fun initViewBinding(binding: B) {}

    open fun initData() {}

    open fun createPageLocation(): AnalyticsPage? = null

    fun getDataBinding(): B = dataBinding

    fun pageLocation(): AnalyticsPage? = pageLocation

    open fun onShow() {}

    open fun onHide() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewBinding(dataBinding)
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onShow()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onHide() else onShow()
    }
}
