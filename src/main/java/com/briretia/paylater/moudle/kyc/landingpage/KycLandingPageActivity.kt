/*
 * Shows the KYC landing screen edge to edge, with one action button that adapts to the current
 * credit application module. The module comes from the view model through getModuleName. Both the
 * button label in updateTitleText and the analytics value in trackButtonClick depend on whether
 * that module is OCR. A click is throttled, moves on with goNextStep and then records which button
 * was pressed.
 */
package com.briretia.paylater.moudle.kyc.landingpage

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.setThrottleClickListener as setThrottledClick
import app.paylater.binding.ActivityKycLandingPageBinding as KycLandingPageActivityBinding
import javax.inject.Inject
import proto.ActionOuterClass.Action
import proto.Page

@Suppress("unused")
@Route(path = "/path/KycLandingPageActivity")
class KycLandingPageActivity : BaseBindingActivity<KycLandingPageActivityBinding>() {

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        // These deprecated flags give dark status bar icons and lay the content out behind the
        // status bar, which the transparent color below lets show through.
        @Suppress("DEPRECATION")
        window.decorView?.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override fun updateTitleText() {
        super.updateTitleText()
        // A null module, like any value other than OCR, falls through to the fill-in-information
        // label.
        dataBinding.actionButton.text = if (getModuleName() == "OCR") {
            ResourceUtils.getString(R.string.upload_id_photo)
        } else {
            ResourceUtils.getString(R.string.fill_in_information)
        }
    }

    override fun initViewBinding(binding: KycLandingPageActivityBinding) {
        dataBinding.titleBar.setBackClickListener {
            finish()
        }
        dataBinding.actionButton.setThrottledClick {
            goNextStep()
            trackButtonClick()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kyc_landing_page
    }

    override fun getAnalyticsPage(): AnalyticsPage {
        return AnalyticsPage(Page.PageName.KYCLanding, null)
    }

    private fun trackButtonClick() {
        // This mirrors the branch in updateTitleText so the event matches the label on screen:
        // module OCR gives uploadIdPhoto, and a null module gives fillInfo.
        val trackValue = if (getModuleName() == "OCR") {
            "uploadIdPhoto"
        } else {
            "fillInfo"
        }
        Analytics.track(
            Action.ButtonClick,
            params = mapOf("buttonName" to trackValue)
        )
    }

    private fun getModuleName(): String? {
        return viewModel.creditApplicationModule?.module
    }
}
