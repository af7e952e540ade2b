/*
 * Abstract screen for the card personal-info step. It wires the back and submit buttons and draws
 * content under a transparent status bar. In initData it shows the current module's titles and
 * progress, and builds a passcode state through BridgeManager. On submit it points
 * processKycResultHandle at the card handler a subclass supplies, then lets the base class submit.
 * When a referral-code state exists, application results go to that handler and then the passcode
 * view.
 */
package com.briretia.paylater.moudle.kyc.personalinfo.card

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.service.logEvent
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.utils.setThrottleClickListener as clickWithDebounce
import com.briretia.paylater.moudle.kyc.personalinfo.BasePasscodeState
import com.briretia.paylater.moudle.kyc.personalinfo.BasePersonalInfoActivity
import app.paylater.binding.ActivityPhCardPersonalInfoBinding

abstract class AbsCardPersonalInfoActivity :
    BasePersonalInfoActivity<ActivityPhCardPersonalInfoBinding>() {

    override val viewModel: CardKycViewModel by viewModels()

    /**
     * Subclasses must assign this before onSubmit runs, because resetKycState reads it and an
     * unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var cardProcessKycResultHandle: CardProcessKycResultHandle

    override fun initViewBinding(binding: ActivityPhCardPersonalInfoBinding) {
        dataBinding.title.setBackClickListener {
            // onBack returning false means nothing handled the press, so the screen closes.
            if (!onBack()) {
                finish()
            }
        }

        dataBinding.btnSubmit.clickWithDebounce {
            onSubmit()
        }
    }

    open fun resetKycState() {
        processKycResultHandle = cardProcessKycResultHandle
    }

    open fun updateModuleTitles() {
        val module = viewModel.currentModule()

        // A null module sets both texts to null, which clears them instead of leaving the previous
        // titles.
        dataBinding.tvTitle.text = module?.title
        dataBinding.tvSubtitle.text = module?.subtitle
    }

    override fun setupWindowStyle(savedInstanceState: Bundle?): Boolean {
        var decorFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The light status bar flag, which gives dark status bar icons, exists only from API 23
        // (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorFlags = decorFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Together with LAYOUT_STABLE, this lets the layout extend under the transparent status
        // bar set below.
        decorFlags = decorFlags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        window.decorView?.systemUiVisibility = decorFlags
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override fun setSubmitEnabled(enable: Boolean) {
        dataBinding.btnSubmit.isEnabled = enable
    }

    override fun initData() {
        super.initData()
        updateModuleTitles()

        val appBridge = BridgeManager.instance
        val user = appBridge.personalInfoBridge()
            .createPasscodeState(this, viewModel.userInfoForBuryPoint()?.userInfo)
        // If the bridge returns something that is not a BasePasscodeState, passcodeState stays
        // null and the update below is skipped.
        passcodeState = user as? BasePasscodeState

        passcodeState?.update(mode)

        dataBinding.title.setProgress(viewModel.progress())
        dataBinding.title.setProgressVisible(!viewModel.shouldHideProgress())
        initView(dataBinding.container)
    }

    override fun getLayoutId() = R.layout.activity_ph_card_personal_info

    override fun handleApplicationResult(result: CreditApplicationResult?) {
        val referralCodeState = referralCodeState
        // With a referral-code state, a non-null result goes to the card handler and then the
        // passcode view, and a null result is dropped. Without that state, the base class handles
        // the result.
        if (referralCodeState != null) {
            if (result != null) {
                processKycResultHandle.handleResult(viewModel, result)
                showPasscode()
            }
        } else {
            super.handleApplicationResult(result)
        }
    }

    override fun onSubmit() {
        // This must run before super.onSubmit so the base submission uses the card result handler.
        resetKycState()
        super.onSubmit()
        // The analytics event is logged only for a non-zero application type, and only after the
        // base submit call returns.
        if (viewModel.applicationType() != 0) {
            getAnalyticService().logEvent(this, "AtomeCardBasicinfoSubmit")
        }
    }
}
