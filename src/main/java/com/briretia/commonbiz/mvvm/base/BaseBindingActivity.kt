package com.briretia.commonbiz.mvvm.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.ApiFactory
import com.briretia.paylater.challenge.ChallengeRepo
import com.briretia.paylater.challenge.EmailOptModel
import com.briretia.paylater.challenge.IdentityViewModel
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.challenge.OTPViewModel
import com.briretia.paylater.moudle.email.data.EmailRepo
import com.briretia.paylater.moudle.login.data.LoginRepo
import com.briretia.paylater.moudle.login.ui.viewmodel.LoginViewModel
import com.briretia.paylater.moudle.login.ui.viewmodel.VerifyViewModel
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import dagger.hilt.android.EntryPointAccessors
import service.PlayIntegrityUnavailable

/**
 * Base of a data-bound screen that is one check of a security verification: it reads its
 * arguments from [extras], ends the check with [completeProcess] (the verification goes on to
 * its next check or ends), or hands it to an alternative check with [switchVerifyMethod].
 */
abstract class BaseBindingActivity<VB : ViewDataBinding> : BaseActivity<VB>() {

    val extras: Bundle by lazy { intent.extras ?: Bundle() }

    /** Runs once the screen is set up. */
    open fun onInitialized() {}

    /** A screen this one opened for a result has closed: whether it succeeded, and its extras. */
    open fun onResultReceived(success: Boolean, result: Bundle?) {}

    /** Makes the checks' view models over an API client of this screen's own and the app's session user (its UserRepo). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = object : ViewModelProvider.Factory {
        private val app = EntryPointAccessors.fromApplication(application, MainViewModelEntryPoint::class.java)

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val apiFactory = ApiFactory(application)
            return when (modelClass) {
                OTPViewModel::class.java -> OTPViewModel(ChallengeRepo(apiFactory), app.userRepo())
                EmailOptModel::class.java -> EmailOptModel(EmailRepo(apiFactory), app.userRepo())
                IdentityViewModel::class.java -> IdentityViewModel(ChallengeRepo(apiFactory), app.userRepo())
                else -> super@BaseBindingActivity.defaultViewModelProviderFactory.create(modelClass)
            } as T
        }

        /** The login screens' view models keep the login in the app's session (its UserRepo). */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            if (modelClass != VerifyViewModel::class.java && modelClass != LoginViewModel::class.java) return create(modelClass)
            val loginRepo = LoginRepo(app.apiFactory(), PlayIntegrityUnavailable())
            if (modelClass == LoginViewModel::class.java) return LoginViewModel(
                loginRepo, app.userRepo(), GlobalConfigUtil(app.apiFactory()), AppsFlyerService(application), extras.createSavedStateHandle()
            ) as T
            return VerifyViewModel(
                loginRepo, app.userRepo(), GlobalConfigUtil(app.apiFactory()),
                AppsFlyerService(application), extras.createSavedStateHandle()
            ) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInitialized()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onResultReceived(resultCode == Activity.RESULT_OK, data?.extras)
    }

    /** Tells the verification whether the check passed; extras' "token" is the one it answered. */
    fun completeProcess(passed: Boolean) {
        IVSManager.onChallengeResult(extras, passed)
        finish()
    }

    fun hasOtherVerifyMethod(): Boolean = IVSManager.hasAlternative(extras)

    fun switchVerifyMethod() {
        IVSManager.switchChallenge(extras)
        finish()
    }
}
