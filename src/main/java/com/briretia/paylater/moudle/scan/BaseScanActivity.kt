package com.briretia.paylater.moudle.scan

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.paylater.binding.PaymentCodeBindingBase
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.paylater.moudle.scan.vm.PaymentCodeViewModel
import interactor.PaymentCodeInteractor
import cookie.AppCookieJar
import okhttp3.OkHttpClient

/**
 * Base of the payment code screen: [beforeInflate] sets the window up before the layout is
 * inflated; its view model talks to the payment code socket with the signed-in session's cookies.
 */
abstract class BaseScanActivity : BaseActivity<PaymentCodeBindingBase>() {

    open fun beforeInflate(savedInstanceState: Bundle?): Boolean = false

    final override fun configureWindow(savedInstanceState: Bundle?): Boolean = beforeInflate(savedInstanceState)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PaymentCodeViewModel(PaymentCodeInteractor(OkHttpClient.Builder().cookieJar(AppCookieJar.getInstance()).build())) as T
    }
}
