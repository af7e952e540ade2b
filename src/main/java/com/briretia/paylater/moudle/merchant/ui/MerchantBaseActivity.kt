package com.briretia.paylater.moudle.merchant.ui

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.core.analytics.AnalyticsPage

/**
 * Base of the merchant screens: [beforeInflate] sets the window up before the layout is inflated;
 * [eventPageImpl] is the page the screen's observe events name.
 */
abstract class MerchantBaseActivity<VB : ViewDataBinding> : BaseActivity<VB>() {

    open fun beforeInflate(savedInstanceState: Bundle?): Boolean = false

    final override fun configureWindow(savedInstanceState: Bundle?): Boolean = beforeInflate(savedInstanceState)

    fun eventPageImpl(): AnalyticsPage? = eventPage()
}
