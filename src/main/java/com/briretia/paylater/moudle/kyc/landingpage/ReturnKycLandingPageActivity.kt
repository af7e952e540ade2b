/*
 * Shows the return KYC landing page, which has a back button and an additional verification
 * button. A FlowEngine drives the verification flow: it is bound to the shared BaseKycViewModel,
 * reads the launch intent before inflation, and is given any later intent. Back taps log a
 * page-back event with the user's business line, then close the screen. Verification taps start
 * the engine's flow, then log the click.
 */
package com.briretia.paylater.moudle.kyc.landingpage

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.setThrottleClickListener as onClick
import com.briretia.paylater.moudle.kyc.BaseKycViewModel
import com.briretia.paylater.moudle.kyc.KycAnalytics
import proto.ActionOuterClass
import proto.Page
import app.paylater.binding.ActivityReturnKycLandingPageBinding

@Route(path = "/path/ReturnKycLandingPageActivity")
class ReturnKycLandingPageActivity : BaseKycLandingActivity<ActivityReturnKycLandingPageBinding>() {

    /**
     * Holds the launch or newest intent and the bound view model that startFlow later relies on.
     */
    var flowEngine: FlowEngine = FlowEngine()

    private val viewModel by viewModels<BaseKycViewModel>()

    private fun trackAdditionalVerificationClick() {
        Analytics.track(ActionOuterClass.Action.AdditionalVerificationClick)
    }

    override fun initViewBinding(binding: ActivityReturnKycLandingPageBinding) {
        dataBinding.backMobile.setBackClickListener {
            // The safe call passes a null business line when userInfoForBuryPoint is absent.
            KycAnalytics.trackPageBack(localClassName, viewModel.userInfoForBuryPoint?.businessLine)
            finish()
        }
        // onClick is the import alias of setThrottleClickListener.
        dataBinding.additionalVerification.onClick {
            flowEngine.startFlow()
            trackAdditionalVerificationClick()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_return_kyc_landing_page
    }

    override fun initViewModel() {
        flowEngine.bindViewModel(viewModel)
    }

    override fun analyticsPage(): AnalyticsPage {
        return AnalyticsPage(Page.PageName.ReturnKYCLandingPage, null)
    }

    override fun beforeInflate(bundle: Bundle?): Boolean {
        // These flags with a transparent colour let the layout draw behind the status bar, using
        // dark status icons.
        window.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        flowEngine.initFromIntent(intent)
        return false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Passes a new intent for this existing instance to the engine after the base handling
        // runs.
        flowEngine.onNewIntent(intent)
    }
}
