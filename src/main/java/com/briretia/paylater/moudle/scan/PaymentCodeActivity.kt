/*
 * Shows a payment code as a barcode and a QR code, both drawn from the view model's
 * barcodeContent, while a web socket is open between onStart and onStop. LiveData observers drive
 * the screen: a new paymentId is checked through PaymentIntent, new barcode content replaces the
 * shimmer with rendered bitmaps, and error or expiry flags close any overlay. Tapping the QR code
 * enlarges it over a dimmed cover, and tapping the barcode opens a rotated tips panel. The
 * animating and qrExpanded flags are shared by these animations so only one runs at a time, and
 * back presses close overlays before leaving.
 */
package com.briretia.paylater.moudle.scan

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.setThrottleClickListener
import com.briretia.core.utils.dp
import com.briretia.core.utils.ResourceUtils.getString as getResString
import com.briretia.core.utils.gone
import com.briretia.core.utils.setMarginTop
import com.briretia.core.utils.visible
import com.briretia.paylater.moudle.kyc.PaymentIntentResult
import com.briretia.paylater.moudle.payment.PaymentSource
import com.briretia.paylater.moudle.scan.vm.PaymentCodeViewModel
import app.paylater.binding.PaymentCodeBindingBase
import com.blankj.utilcode.util.BrightnessUtils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import payment.PaymentIntent
import proto.ActionOuterClass
import proto.Page
import timber.log.Timber

/**
 * ARouter resolves the path "/path/payment/code" to this activity.
 */
@Route(path = "/path/payment/code")
class PaymentCodeActivity : BaseScanActivity() {

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    @Inject
    lateinit var paymentIntentHelper: PaymentIntent

    private val viewModel: PaymentCodeViewModel by viewModels()

    private var savedStatusBarAlpha = 0

    /**
     * Holds the rendered barcode bitmap, not a QR bitmap; the tips panel checks it for null to
     * decide whether to show the code text, and resetPaymentCode clears it.
     */
    private var qrCodeBitmap: Bitmap? = null

    /**
     * Set when a QR or tips animation starts and cleared in that animation's onAnimationEnd;
     * toggleQrCode and showPaymentCodeTips return early while it is true.
     */
    var animating: Boolean = false
    /**
     * Becomes true only after expandQrCode's animation ends and false after collapseQrCode's; both
     * methods use it to skip a repeated call.
     */
    var qrExpanded: Boolean = false

    override fun beforeInflate(savedInstanceState: Bundle?): Boolean {
        setThisPageSecure(true)

        // The layout is drawn under a transparent status bar from the first frame, which is why
        // initViewBinding pushes the toolbar down by the status bar height.
        val uiFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView?.systemUiVisibility = uiFlag

        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)

        return false
    }

    override fun eventPage() = AnalyticsPage(Page.PageName.MyPaymentCode)

    override fun getLayoutId(): Int = R.layout.activity_payment_code

    override fun initData() {
    }

    override fun onBackPressed() {
        // Overlays close in order: an open tips panel first, then an expanded QR code, and only
        // when neither shows does back leave the screen.
        when {
            dataBinding.layoutTips.root.visibility == View.VISIBLE -> {
                hideTipsPanel()
            }
            dataBinding.qrBg.visibility == View.VISIBLE -> {
                collapseQrCode()
            }
            else -> {
                val from = intent.getStringExtra("From")
                // When opened from the credit success flow, back also opens the scan screen;
                // super.onBackPressed still runs afterwards.
                if (from == "CREDIT_SUCCESS_TO_PAYMENT_CODE") {
                    makeNavigation()
                }
                super.onBackPressed()
            }
        }
    }

    private fun makeNavigation() {
        val route = "/path/scan"
        Timber.i("navigationTo $route")
        ARouter.getInstance().build(route).navigation(null)
    }

    override fun onStart() {
        super.onStart()
        // The value read by BrightnessUtils.getWindowBrightness in initViewBinding is restored in onStop. The web socket is
        // connected only while the screen is started.
        BrightnessUtils.setWindowBrightness(window, 255)
        viewModel.connectWebSocket()
    }

    override fun onStop() {
        super.onStop()
        BrightnessUtils.setWindowBrightness(window, savedStatusBarAlpha)
        viewModel.disconnectWebSocket()
    }

    override fun initViewBinding(viewDataBinding: PaymentCodeBindingBase) {
        savedStatusBarAlpha = BrightnessUtils.getWindowBrightness(window)
        viewDataBinding.setViewModel(viewModel)

        // The toolbar sits below the status bar plus a 10 dp gap, since the content is laid out
        // fullscreen.
        viewDataBinding.toolbarContainer.setMarginTop(globalConfigUtil.getStatusBarHeight() + 10.dp)

        // The shimmer stays until the first barcode content is rendered.
        viewDataBinding.layoutShimmer.shimmerLayout.showShimmer(true)

        viewDataBinding.layoutError.btnTryAgain.setThrottleClickListener {
            // Clearing the flag before the reset means the observer below gets false and leaves
            // the overlays alone; resetPaymentCode then waits for a new code.
            viewModel.errorState.setValue(false)
            resetPaymentCode()
            Analytics.track(ActionOuterClass.Action.TryAgainClick)
        }
        viewDataBinding.layoutExpired.actionButton.setThrottleClickListener {
            viewModel.sessionExpired.setValue(false)
            resetPaymentCode()
            Analytics.track(ActionOuterClass.Action.RefreshClick)
        }

        // Any error closes the expanded QR code and the tips panel so they do not sit over the
        // error state; a false value does nothing.
        viewModel.errorState.observe(this) {
            if (it) {
                collapseQrCode()
                hideTipsPanel()
            }
        }

        // An expired session closes the overlays in the same way.
        viewModel.sessionExpired.observe(this) {
            if (it) {
                collapseQrCode()
                hideTipsPanel()
            }
        }

        viewModel.paymentId.observe(this) { paymentId ->
            if (paymentId.isNullOrEmpty()) return@observe
            preJudge(paymentId)
        }
        viewModel.barcodeContent.observe(this) { barCodeContent ->
            if (barCodeContent.isNullOrEmpty()) return@observe
            // The bitmaps are generated in a coroutine on lifecycleScope, sized from the image
            // views' current pixel sizes.
            lifecycleScope.launch {
                val barBitmap = viewModel.generateBarCode(
                    barCodeContent,
                    dataBinding.ivBarCode.width,
                    dataBinding.ivBarCode.height
                )
                // The same barcode bitmap is kept for the tips panel, which shows it again each
                // time it opens.
                qrCodeBitmap = barBitmap

                dataBinding.layoutTips.tvCode.text = barCodeContent
                dataBinding.layoutTips.ivBarCode.setImageBitmap(qrCodeBitmap)
                dataBinding.ivBarCode.setImageBitmap(barBitmap)

                // The QR code is square, so only the view's width is passed.
                val qrBitmap = viewModel.generateQRCode(
                    barCodeContent,
                    dataBinding.ivQrCode.width
                )
                dataBinding.ivQrCode.setImageBitmap(qrBitmap)

                viewDataBinding.layoutShimmer.shimmerLayout.stopShimmer()
                viewDataBinding.layoutShimmer.shimmerLayout.gone()

                viewDataBinding.tvBarTitle.text = getResString(R.string.payment_code_bar_title)
                // The tips panel gets the full content while the main screen shows only the masked
                // form.
                viewDataBinding.tvPaymentCode.text = viewModel.maskPaymentCode(barCodeContent)
            }
        }

        // Tapping the barcode opens the rotated tips panel; expandQrCode turns this off while the
        // QR is enlarged.
        viewDataBinding.barCodeContainer.setOnClickListener {
            Analytics.track(ActionOuterClass.Action.TapToViewClick)
            showPaymentCodeTips()
        }

        viewDataBinding.ivQrCode.setOnClickListener {
            toggleQrCode()
        }

        // A tap anywhere on the tips panel closes it without animation.
        dataBinding.layoutTips.root.setOnClickListener {
            hideTipsPanel()
        }
        // Hides the tips text and raises the background to full opacity, leaving the code in view;
        // the text stays empty while no barcode bitmap exists.
        dataBinding.layoutTips.btnShowCode.setOnClickListener {
            dataBinding.layoutTips.llTips.gone()
            dataBinding.layoutTips.tipsBg.alpha = 1f
            dataBinding.layoutTips.tvCode.text = if (qrCodeBitmap == null) "" else viewModel.barcodeContent.value
        }
    }

    /**
     * Shows a loading indicator while PaymentIntent checks the id as a QR code down payment.
     * Success leaves the screen as it is; an Error with code NETWORK_ERROR resets the code, other
     * Error codes do nothing, and any other result type finishes the activity.
     */
    private fun preJudge(paymentId: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            LoadingUtils.showLoading()
            val result = paymentIntentHelper.checkPaymentIntent(
                paymentId,
                PaymentSource.QRCODE,
                paymentType = "DOWNPAYMENT"
            )
            LoadingUtils.hideLoading()
            when (result) {
                is PaymentIntentResult.Success -> {}
                is PaymentIntentResult.Error -> {
                    if (result.code == "NETWORK_ERROR") {
                        resetPaymentCode()
                    }
                }
                else -> finish()
            }
        }
    }

    private fun toggleQrCode() {
        // The flag is raised before the branch, so a second tap during the 200 ms animation is
        // ignored.
        if (animating) return
        animating = true

        if (qrExpanded) {
            collapseQrCode()
        } else {
            expandQrCode()
            Analytics.track(ActionOuterClass.Action.QRCodeClick)
        }
    }

    private fun expandQrCode() {
        if (qrExpanded) return

        // Blocks the tips panel from opening while the QR code is enlarged; collapseQrCode turns
        // it back on.
        dataBinding.barCodeContainer.isClickable = false

        val cover = dataBinding.qrBg
        cover.visible()
        dataBinding.qrBg.animate()
            .alpha(1f)
            .setDuration(200)
            .start()

        // Moves the QR centre to the screen centre: with y 1400 and height 400 the centre is 1600;
        // with a root height of 2340 the target is 1170, so deltaY is 430 and translationY -430
        // lifts the image up.
        val center = dataBinding.ivQrCode.y + dataBinding.ivQrCode.height / 2
        val parentCenter = dataBinding.root.height / 2
        val deltaY = (center - parentCenter).toFloat()

        // qrExpanded turns true only when the scale and move finish.
        dataBinding.ivQrCode.animate()
            .translationY(-deltaY)
            .scaleY(1.353f)
            .scaleX(1.353f)
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    qrExpanded = true
                    animating = false
                }
            })
            .start()
    }

    private fun collapseQrCode() {
        // Returns when not expanded, so the error observers and back presses can call it at any
        // time.
        if (!qrExpanded) return

        dataBinding.barCodeContainer.isClickable = true

        dataBinding.qrBg.animate()
            .alpha(0f)
            .setDuration(200)
            .start()

        dataBinding.ivQrCode.animate()
            .translationY(0f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The cover is hidden only once it has faded out.
                    dataBinding.qrBg.gone()
                    qrExpanded = false
                    animating = false
                }
            })
            .start()
    }

    /**
     * Puts the screen back in its loading state and reconnects the web socket; the next
     * barcodeContent value fills the views again through the observer in initViewBinding.
     */
    private fun resetPaymentCode() {
        viewModel.connectWebSocket()
        dataBinding.layoutShimmer.shimmerLayout.visible()
        dataBinding.layoutShimmer.shimmerLayout.showShimmer(true)
        dataBinding.ivBarCode.setImageBitmap(null)
        dataBinding.ivQrCode.setImageBitmap(null)
        dataBinding.tvBarTitle.text = ""
        dataBinding.tvPaymentCode.text = ""
        // With this cleared, the tips panel shows no code text until a new barcode is rendered.
        qrCodeBitmap = null
        dataBinding.layoutTips.ivBarCode.setImageBitmap(null)
        dataBinding.layoutTips.tvCode.text = ""
    }

    private fun showPaymentCodeTips() {
        if (animating) return
        animating = true

        // The small barcode turns 90 degrees while the panel rotates in from -90 degrees, and is
        // set back to 0 when the panel's animation ends.
        dataBinding.barCodeContainer.animate()
            .rotation(90f)
            .setDuration(200)
            .start()

        val tipsLayout = dataBinding.layoutTips
        tipsLayout.llTips.visible()
        tipsLayout.tvCode.text = if (qrCodeBitmap == null) "" else viewModel.barcodeContent.value
        tipsLayout.ivBarCode.setImageBitmap(qrCodeBitmap)

        // The panel is laid out rotated, so width and height are swapped
        tipsLayout.tipsBg.run {
            // The background starts at 1/40, or 0.025, opacity; btnShowCode raises it to 1.
            alpha = 1f / 40f
            val lp = layoutParams
            // For a 1080 x 2340 root the background becomes 2340 wide and 1080 high.
            lp.width = dataBinding.root.height
            lp.height = dataBinding.root.width
            requestLayout()
        }

        tipsLayout.llTips.run {
            val lp = layoutParams
            // The content area is a square as wide as the root, for example 1080 by 1080.
            lp.width = dataBinding.root.width
            lp.height = lp.width
            requestLayout()
        }

        tipsLayout.root.run {
            visible()

            // For a 1080 x 2340 root the factor is about 0.46, so the panel starts shrunk and
            // turned -90 degrees and grows to full size and upright over 200 ms.
            val factor = dataBinding.root.width.toFloat() / dataBinding.root.height

            scaleX = factor
            scaleY = factor

            rotation = -90f

            animate()
                .scaleX(1f)
                .scaleY(1f)
                .rotation(0f)
                .setDuration(200)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        dataBinding.barCodeContainer.rotation = 0f
                        // animating is cleared here, so another tips or QR animation can start
                        // only after this one ends.
                        animating = false
                    }
                })
                .start()
        }
    }

    private fun hideTipsPanel() {
        // Hides the panel at once; llTips and the background alpha are set again the next time
        // showPaymentCodeTips runs.
        dataBinding.layoutTips.root.gone()
    }
}
