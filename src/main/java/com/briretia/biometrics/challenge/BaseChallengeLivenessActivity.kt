package com.briretia.biometrics.challenge

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.briretia.biometrics.BaseLivenessActivity
import com.briretia.biometrics.data.LivenessRepo
import com.briretia.core.network.ApiFactory
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import dagger.hilt.android.EntryPointAccessors

/**
 * The liveness screen as one check of a security verification: [mKv] is the screen's extras
 * (the verification's "token" among them), and [completeStep] ends the check.
 */
abstract class BaseChallengeLivenessActivity : BaseLivenessActivity() {

    override val kycViewModel: KycViewModel by viewModels()

    val mKv: Bundle by lazy { intent.extras ?: Bundle() }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass != ChallengeViewModel::class.java) return super@BaseChallengeLivenessActivity.defaultViewModelProviderFactory.create(modelClass)
            val apiFactory = ApiFactory(application)
            val userRepo = EntryPointAccessors.fromApplication(application, MainViewModelEntryPoint::class.java).userRepo()
            return ChallengeViewModel(LivenessRepo(apiFactory), userRepo, SavedStateHandle()) as T
        }
    }

    /** Tells the verification whether the check passed; the extras' "token" is the one it answered. */
    fun completeStep(passed: Boolean) {
        IVSManager.onChallengeResult(mKv, passed)
        finish()
    }
}
