package com.briretia.paylater.moudle.kyc.ocr.iqa

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.commonbiz.mvvm.base.BaseBindingFragment
import com.briretia.core.analytics.AnalyticsPage

/**
 * Base of the ID photo fragments with the image-quality check: their view models are made by the
 * hosting screen's factory, and their events are tracked on the screen's page.
 */
abstract class BaseOcrIqaFragment<B : ViewDataBinding> : BaseBindingFragment<B>() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    /** The page of the hosting screen. */
    fun trackingData(): AnalyticsPage? = (activity as? BaseActivity<*>)?.analyticsPage
}
