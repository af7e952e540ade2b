package com.briretia.paylater.moudle.kyc.ocr

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.network.ApiFactory
import com.briretia.paylater.moudle.credit.ui.camera.CameraRepo
import com.briretia.paylater.moudle.credit.ui.camera.PhotoRepo
import com.briretia.paylater.moudle.kyc.KycPageOnBackPressedCallbackArgs
import com.briretia.paylater.moudle.kyc.OnSubsequentPagesBackPressedCallback
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import dagger.hilt.android.EntryPointAccessors

/**
 * Base of the ID-card photo screens of the KYC flow: its [viewModel] holds the flow the screen was
 * opened with (the modules and bury-point info of the extras), its step fragments share it and
 * make their [OcrModuleViewModel] through this screen's factory; back asks whether to leave the
 * flow, and leaving it runs [getLeaveCallback].
 */
abstract class BaseOcrActivity<VB : ViewDataBinding> : BaseActivity<VB>() {

    abstract val viewModel: KycViewModel

    /** Runs when the user leaves the flow from this screen. */
    abstract fun getLeaveCallback(): () -> Unit

    /** The page this screen is in analytics. */
    abstract fun getPageTracking(): AnalyticsPage

    override val analyticsPage: AnalyticsPage? get() = getPageTracking()

    /** Whether back presses are held by the screen (then its back button doesn't close it). */
    open val isBackInterceptEnabled: Boolean = false

    private var flowDone = false

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val apiFactory = ApiFactory(application)
            val userRepo = EntryPointAccessors.fromApplication(application, MainViewModelEntryPoint::class.java).userRepo()
            return when (modelClass) {
                KycViewModel::class.java -> KycViewModel(ProcessCreditApplicationRepo(apiFactory), DeviceInfoService(application, apiFactory))
                OcrModuleViewModel::class.java -> OcrModuleViewModel(PhotoRepo(apiFactory), userRepo, SavedStateHandle(), GlobalConfigUtil(apiFactory))
                VerifyIdentityViewModel::class.java -> VerifyIdentityViewModel(CameraRepo(apiFactory), userRepo, SavedStateHandle(), GlobalConfigUtil(apiFactory))
                else -> super@BaseOcrActivity.defaultViewModelProviderFactory.create(modelClass)
            } as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, OnSubsequentPagesBackPressedCallback(KycPageOnBackPressedCallbackArgs(this)))
    }

    @Suppress("UNCHECKED_CAST")
    override fun initData() {
        viewModel.arguments = intent.extras ?: Bundle()
        viewModel.modules = intent.getSerializableExtra("credit_application_module") as? List<CreditApplicationModule>
        viewModel.buryPointUserInfo = intent.getSerializableExtra("user_info_for_bury_point") as? UserInfoForBuryPoint
    }

    /** The photos are submitted: the flow goes on from [ProcessKycResultHandle]'s navigation, not a leave. */
    fun ocrWithFace(riskList: List<Nothing>?) {
        flowDone = true
        finish()
    }

    override fun onDestroy() {
        if (isFinishing && !flowDone) getLeaveCallback().invoke()
        super.onDestroy()
    }
}
