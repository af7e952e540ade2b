package com.briretia.paylater.moudle.paypassword.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.paylater.challenge.ChallengeRepo
import com.briretia.paylater.moudle.login.data.LoginRepo
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import com.briretia.paylater.moudle.paypassword.PasswordRepo
import com.briretia.paylater.moudle.paypassword.PasswordViewModel
import dagger.hilt.android.EntryPointAccessors
import service.PlayIntegrityUnavailable

/**
 * Base of the passcode screens: [initWindow] sets up the window before the layout is inflated
 * (true when the screen goes no further), [binding] is the inflated layout, and a screen this one
 * opened for a result hands it to [handleResult]. Its [PasswordViewModel] works over the app's
 * API client and user repository.
 */
abstract class BasePasswordActivity<VB : ViewDataBinding> : BaseActivity<VB>() {

    val binding: VB get() = dataBinding

    open fun initWindow(savedInstanceState: Bundle?): Boolean = false

    final override fun configureWindow(savedInstanceState: Bundle?): Boolean = initWindow(savedInstanceState)

    /** A screen this one opened for a result closed: whether it succeeded (RESULT_OK), and its extras. */
    open fun handleResult(isSuccess: Boolean, result: Bundle?) {}

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            val app = EntryPointAccessors.fromApplication(application, MainViewModelEntryPoint::class.java)
            val apiFactory = app.apiFactory()
            return PasswordViewModel(
                PasswordRepo(apiFactory), app.userRepo(), LoginRepo(apiFactory, PlayIntegrityUnavailable()),
                AppsFlyerService(application), ChallengeRepo(apiFactory), GlobalConfigUtil(apiFactory), extras.createSavedStateHandle()
            ) as T
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleResult(resultCode == Activity.RESULT_OK, data?.extras)
    }
}
