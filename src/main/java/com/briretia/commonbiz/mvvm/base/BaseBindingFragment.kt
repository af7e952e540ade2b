package com.briretia.commonbiz.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.briretia.core.analytics.AnalyticsPage

/**
 * Base of the data-bound fragments: [onPrepareData] runs when the fragment is created; the layout
 * of [getLayoutId] is inflated into [dataBinding], handed to [initViewBinding], and [initData] runs.
 */
abstract class BaseBindingFragment<VB : ViewDataBinding> : BaseFragment() {

    lateinit var dataBinding: VB

    abstract fun getLayoutId(): Int

    /** The page the fragment's events are reported on. */
    open fun getAnalyticsPage(): AnalyticsPage? = null

    open fun onPrepareData() {}

    open fun initViewBinding(binding: VB) {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPrepareData()
    }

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
}
