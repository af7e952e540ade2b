package com.briretia.paylater.moudle.kyc.ocr.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.commonbiz.mvvm.base.BaseBindingFragment
import com.briretia.core.analytics.AnalyticsPage

/**
 * Base of the step fragments of the ID-card photo screen: their view models are made by the
 * hosting screen's factory, and their events are tracked on the screen's page.
 */
abstract class BaseOcrFragment<VB : ViewDataBinding> : BaseBindingFragment<VB>() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    /** The page of the hosting screen. */
    fun getPage(): AnalyticsPage? = (activity as? BaseActivity<*>)?.analyticsPage
}
