/*
 * Base of the credit form screens. initData first calls prefillFromPayment, which is empty here
 * and overridden by screens that fill their form. The view model factory builds KycViewModel and
 * ImproveInfoViewModel from the application's Hilt entry point and hands every other class to the
 * superclass factory.
 */
package com.briretia.moudle.credit.ui

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.moudle.credit.ui.viewmodel.ImproveInfoViewModel
import com.briretia.paylater.moudle.credit.data.PersonalInfoRepo
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import dagger.hilt.android.EntryPointAccessors

/**
 * Base of the credit application's form screens: the form is first filled from the payment the
 * application was started for ([prefillFromPayment]); its view model works with the app's session.
 */
abstract class CreditBaseActivity<VB : ViewDataBinding> : BaseActivity<VB>() {

    val binding: VB get() = dataBinding

    open fun prefillFromPayment() {}

    override fun initData() {
        prefillFromPayment()
    }

    /**
     * This getter builds a new factory object on each read. The entry point is looked up on every
     * create call.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val app = EntryPointAccessors.fromApplication(application, MainViewModelEntryPoint::class.java)
            if (modelClass == KycViewModel::class.java) return KycViewModel(ProcessCreditApplicationRepo(app.apiFactory()), app.deviceInfoService()) as T
            // Any class other than these two goes to the superclass's factory, so the Hilt-built
            // view models of BaseActivity still work.
            if (modelClass != ImproveInfoViewModel::class.java) return super@CreditBaseActivity.defaultViewModelProviderFactory.create(modelClass)
            return ImproveInfoViewModel(PersonalInfoRepo(), app.userRepo()) as T
        }
    }
}
