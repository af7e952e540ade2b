package com.briretia.paylater.moudle.kyc.landingpage

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.moudle.kyc.BaseKycViewModel
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import dagger.hilt.android.EntryPointAccessors

/**
 * Base of a KYC flow's landing screen: [beforeInflate] sets the window up before the layout is
 * inflated (true: the screen goes no further), [initViewModel] runs once the views are bound and
 * [analyticsPage] names the page the screen is tracked on. Its KYC view model is made over the
 * app's device-info service.
 */
abstract class BaseKycLandingActivity<VB : ViewDataBinding> : BaseActivity<VB>() {

    open fun beforeInflate(bundle: Bundle?): Boolean = false

    open fun initViewModel() {}

    open fun analyticsPage(): AnalyticsPage? = null

    override fun configureWindow(savedInstanceState: Bundle?): Boolean = beforeInflate(savedInstanceState)

    override fun initData() = initViewModel()

    override fun eventPage(): AnalyticsPage? = analyticsPage()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val app = EntryPointAccessors.fromApplication(application, MainViewModelEntryPoint::class.java)
            return BaseKycViewModel(app.deviceInfoService(), EnumTypesHelper()) as T
        }
    }
}
