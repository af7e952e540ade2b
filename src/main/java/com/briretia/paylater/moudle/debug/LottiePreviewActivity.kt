/*
 * Debug screen that previews a Lottie animation from a URL typed into a text field. Tapping the
 * preview control loads that animation and plays it forward and backward without end. The window
 * is laid out full screen, with dark status bar icons over a transparent status bar.
 */
package com.briretia.paylater.moudle.debug

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieDrawable
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseActivity
import app.paylater.binding.ActivityLottiePreviewBinding

@Route(path = "/path/debug/lottiePreview")
class LottiePreviewActivity: BaseActivity<ActivityLottiePreviewBinding>() {

    override fun initData() {
    }

    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        // LIGHT_STATUS_BAR makes the status bar icons dark, so they stay readable over a light
        // background.
        val flags: Int = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        val decorView = window.decorView
        decorView?.systemUiVisibility = flags
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override fun initViewBinding(binding: ActivityLottiePreviewBinding) {
        setupViews(binding)
    }

    override fun getLayoutId(): Int {
        return  R.layout.activity_lottie_preview
    }

    fun setupViews(binding: ActivityLottiePreviewBinding) {
        binding.cPreview.setOnClickListener {
            val url = binding.bUrl.text?.toString()
            // Null, empty or whitespace-only input is ignored. Any other text is handed to Lottie
            // as is, with no check that it is a valid URL.
            if (!url.isNullOrBlank()) {
                binding.lLottie.setAnimationFromUrl(url)
                // INFINITE combined with REVERSE plays the animation forward and then backward,
                // over and over, until the view stops it.
                binding.lLottie.repeatCount = LottieDrawable.INFINITE
                binding.lLottie.repeatMode = LottieDrawable.REVERSE
                binding.lLottie.playAnimation()
            }
        }
    }
}
