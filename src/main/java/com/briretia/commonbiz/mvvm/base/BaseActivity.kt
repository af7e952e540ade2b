package com.briretia.commonbiz.mvvm.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.briretia.core.analytics.AnalyticsPage

/**
 * Base of the data-bound screens: the window is set up first, then the layout of [getLayoutId]
 * is inflated into [dataBinding], handed to [initViewBinding], and [initData] runs.
 */
abstract class BaseActivity<VB : ViewDataBinding> : AppCompatActivity() {

    lateinit var dataBinding: VB

    abstract fun getLayoutId(): Int

    /** The page this screen's events are tracked on; null for a screen that names none. */
    open val analyticsPage: AnalyticsPage? = null

    /** Whether this screen's clicks are tracked: it names a page to track them on. */
    val trackingEnabled: Boolean
        get() = analyticsPage != null

    /** Sets up the window before the layout is inflated; true when the screen goes no further. */
    open fun configureWindow(savedInstanceState: Bundle?): Boolean = false

    open fun initViewBinding(binding: VB) {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (configureWindow(savedInstanceState)) return
        dataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        dataBinding.lifecycleOwner = this
        initViewBinding(dataBinding)
        initData()
    }
}
