package com.briretia.commonbiz.mvvm.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.briretia.biometrics.data.LivenessRepo
import com.briretia.biometrics.kyc.LivenessViewModel
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.network.ApiFactory
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.moudle.kyc.KycPageOnBackPressedCallbackArgs
import com.briretia.paylater.moudle.kyc.OnSubsequentPagesBackPressedCallback
import com.briretia.paylater.moudle.credit.ui.camera.CameraRepo
import com.briretia.paylater.moudle.kyc.ocr.VerifyIdentityViewModel
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import dagger.hilt.android.EntryPointAccessors
import router.RouterHelper

/**
 * Base of a page of the KYC flow: its [kycViewModel] holds the flow the page was opened with
 * (the modules and bury-point info the previous page put into the extras), back asks whether to
 * leave the flow, and the page ends by going home ([toMainActivity]) or runs [leaveCallback] when
 * the user leaves the flow.
 */
abstract class BaseProcessActivty<VB : ViewDataBinding> : BaseActivity<VB>() {

    abstract val kycViewModel: KycViewModel

    /** Runs when the user leaves the flow from this page. */
    open val leaveCallback: (() -> Unit)? = null

    /** The user the page's events are tracked for. */
    open val pageUserId: String? = null

    val binding: VB get() = dataBinding

    private var flowDone = false

    open fun initViews() {}

    open fun initListener() {}

    /** Makes the flow pages' view models over an API client of this page's own and the app's session user. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val apiFactory = ApiFactory(application)
            val userRepo = EntryPointAccessors.fromApplication(application, MainViewModelEntryPoint::class.java).userRepo()
            return when (modelClass) {
                KycViewModel::class.java -> KycViewModel(ProcessCreditApplicationRepo(apiFactory), DeviceInfoService(application, apiFactory))
                LivenessViewModel::class.java -> LivenessViewModel(LivenessRepo(apiFactory), userRepo)
                VerifyIdentityViewModel::class.java -> VerifyIdentityViewModel(CameraRepo(apiFactory), userRepo, SavedStateHandle(), GlobalConfigUtil(apiFactory))
                else -> super@BaseProcessActivty.defaultViewModelProviderFactory.create(modelClass)
            } as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, OnSubsequentPagesBackPressedCallback(KycPageOnBackPressedCallbackArgs(this)))
    }

    @Suppress("UNCHECKED_CAST")
    override fun initData() {
        kycViewModel.arguments = intent.extras ?: Bundle()
        kycViewModel.modules = intent.getSerializableExtra("credit_application_module") as? List<CreditApplicationModule>
        kycViewModel.buryPointUserInfo = intent.getSerializableExtra("user_info_for_bury_point") as? UserInfoForBuryPoint
        initViews()
        initListener()
    }

    /** Whether back presses are held by the page (then its back button doesn't close it). */
    open fun isBackInterceptEnabled(): Boolean = false

    /** The page's own back button: asks whether to leave the flow; true as the prompt decides. */
    open fun isFinishingOnBack(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    fun showSubmitError(message: String?, showToast: Boolean) {
        if (showToast && !message.isNullOrEmpty()) ToastUtils.showToast(message, ToastType.FAIL)
    }

    /** The flow is through: home. */
    fun toMainActivity() {
        flowDone = true
        RouterHelper.getInstance().build("/path/main").navigation(this)
        finish()
    }

    override fun onDestroy() {
        if (isFinishing && !flowDone) leaveCallback?.invoke()
        super.onDestroy()
    }
}
