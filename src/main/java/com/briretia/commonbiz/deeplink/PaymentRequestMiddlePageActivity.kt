/*
 * Shows a waiting screen while a deep link or payment request is processed, then closes on success
 * or switches to a failure state with a retry button. setupBinding reads an optional serialized
 * DeepLinkInfo from the intent before the first toStatusLoading call. toStatusLoading starts a
 * spinning ring and runs the request on an IO coroutine through DeepLinkHandler, using the raw
 * "deepLink" string when no info was passed. A 15-second Handler timeout, the close button and the
 * failure path share the job, the animator and startTime.
 */
package com.briretia.commonbiz.deeplink

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import app.paylater.binding.ActivityPaymentRequestMiddlePageBinding
import payment.PaymentIntent
import com.briretia.commonbiz.R
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.deeplink.DeepLinkInfo
import com.briretia.core.deeplink.LinkType
import com.briretia.core.exception.AtomeException
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.gone as hide
import com.briretia.core.utils.setThrottleClickListener as setDebouncedClickListener
import com.briretia.core.utils.visible as show
import com.briretia.paylater.deeplink.DeepLinkHandler
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import proto.ActionOuterClass
import proto.EventOuterClass
import proto.Page

@Route(path = "/path/PaymentRequestMiddlePageActivity")
class PaymentRequestMiddlePageActivity :
    BaseDeepLinkActivity<ActivityPaymentRequestMiddlePageBinding>() {
    /**
     * Values run 0..10000, the Drawable level range that RotateDrawable maps onto its degree span,
     * so each 1800 ms cycle is one full turn; it repeats until stopAnimation.
     */
    private val animator = ValueAnimator.ofInt(0, 10000).apply {
        duration = 1800
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    /**
     * Used only after a failure; passing false selects the non-success icon variant.
     */
    private fun updateLinkDrawable(linkType: LinkType?) {
        dataBinding.lavStatusLoading.setImageDrawable(getLinkDrawable(linkType, false))
    }

    /**
     * Reset at every loading start; showFailure reports now minus this as the duration in
     * milliseconds.
     */
    private var startTime = 0L

    @Inject
    lateinit var paymentIntentHelper: PaymentIntent

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    /**
     * Read by handleTimeout and the close button, which cancel it only while it is still active.
     */
    private var job: Job? = null
    private var deepLinkInfo: DeepLinkInfo? = null
    private val handler = Handler()

    /**
     * Runs on first setup and again for each retry, so it resets the timer, restarts the ring and
     * hides the retry button each time.
     */
    private fun toStatusLoading() {
        startTime = System.currentTimeMillis()
        val isQRSource = intent.getBooleanExtra("ISQRSOURCE", false)
        val deepLink = intent.getStringExtra("deepLink")
        // The icon and title arrive through a callback, possibly after the coroutine below has
        // started.
        getUILinkType(deepLinkInfo, deepLink) { linkType -> updateRedirectUi(linkType) }
        dataBinding.lavStatusLoading.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ic_loading_ring))
        startRotation(dataBinding.lavStatusLoading, dataBinding.lavStatusLoading.background)

        dataBinding.primaryButton.visibility = View.INVISIBLE
        dataBinding.ivLoadingBg.show()

        // With no serialized info, the raw URL string is handled; otherwise the flow starts from
        // the info with the QR flag. A first value that is null or false counts as failure. The
        // second value is cast to the exception type, and a null cast result means no analytics
        // event is sent.
        job = lifecycleScope.launch(Dispatchers.IO) {
            when {
                deepLinkInfo == null -> {
                    val pair = deepLinkHandler.handleStringUrl(deepLink)
                    if (pair.first != true) {
                        withContext(Dispatchers.Main) {
                            showFailure(pair.second as? AtomeException)
                        }
                        // Drops the pending timeout so handleTimeout does not run after the
                        // failure UI is already showing.
                        handler.removeCallbacksAndMessages(null)
                        return@launch
                    }
                }

                else -> {
                    val pair = deepLinkHandler.startFlow(deepLinkInfo!!, isQRSource)
                    if (pair.first != true) {
                        withContext(Dispatchers.Main) {
                            showFailure(pair.second as? AtomeException)
                        }
                        handler.removeCallbacksAndMessages(null)
                        return@launch
                    }
                }
            }
            // Success path: the ring is stopped and the screen closes.
            withContext(Dispatchers.Main) {
                stopAnimation()
                finish()
            }
        }

        // Give up and show the failure state if the request is still running after 15 seconds
        handler.postDelayed({
            handleTimeout()
        }, 15000)
    }

    /**
     * Acts only if the request is still running; it cancels the request and reports a timeout
     * exception so the failure event is tracked.
     */
    private fun handleTimeout() {
        if (job?.isActive == true) {
            job?.cancel()
            showFailure(AtomeException("0x10", "request timeout", null))
        }
    }

    private fun updateRedirectUi(linkType: LinkType?) {
        dataBinding.lavStatusLoading.setImageDrawable(getLinkDrawable(linkType))
        dataBinding.messageText.setText(getLinkTitleRes(linkType))
    }

    /**
     * TO_TOKENIZATION picks the account-link icon, or its shape variant when isSuccess is false;
     * any other type, including null, gets the scan icon.
     */
    private fun getLinkDrawable(linkType: LinkType?, isSuccess: Boolean = true): Drawable? =
        when (linkType) {
            LinkType.TO_TOKENIZATION -> ResourceUtils.getDrawable(
                when (isSuccess) {
                    true -> R.drawable.ic_redirect_link_acc
                    else -> R.drawable.ic_redirect_link_shape
                }
            )

            else -> ResourceUtils.getDrawable(R.drawable.ic_redirect_scan)
        }

    /**
     * TO_TOKENIZATION gets the link-account text; every other type, including null, gets the
     * generic redirecting text.
     */
    private fun getLinkTitleRes(linkType: LinkType?): Int =
        when (linkType) {
            LinkType.TO_TOKENIZATION -> R.string.atome_redirect_link_account
            else -> R.string.redirecting
        }

    override fun getLayoutId() = R.layout.activity_payment_request_middle_page

    override fun initData() {
    }

    override fun initViewBinding(viewBinding: ActivityPaymentRequestMiddlePageBinding) {
        setupBinding(viewBinding)
    }

    /**
     * If reading the extra throws, a debug event is logged and the activity finishes without
     * starting a request. A value of the wrong type becomes null through as? and takes the URL
     * path instead.
     */
    fun setupBinding(viewBinding: ActivityPaymentRequestMiddlePageBinding) {
        // Cancels a running request, cancels the payment through the helper and closes the screen.
        viewBinding.closeButton.setDebouncedClickListener {
            if (job?.isActive == true) {
                job?.cancel()
            }

            Analytics.track(ActionOuterClass.Action.CloseClick)
            paymentIntentHelper.cancelPayment()
            stopAnimation()
            finish()
        }
        runCatching {
            deepLinkInfo = intent.getSerializableExtra("DEEPLINKINFO") as? DeepLinkInfo
        }.onFailure {
            Analytics.track(
                ActionOuterClass.Action.ATOME_APP_DEBUG,
                params = mapOf("throwable" to it.message.toString())
            )
            finish()
            return
        }

        viewBinding.primaryButton.setOnClickListener {
            Analytics.track(ActionOuterClass.Action.TryAgainClick)
            toStatusLoading()
        }

        toStatusLoading()
    }

    /**
     * When both inputs are null, the callback runs at once with null. Otherwise the info's
     * linkType wins, and only without info is the URL decoded on IO. The result is always
     * delivered on Main.
     */
    private fun getUILinkType(
        deepLinkInfo: DeepLinkInfo?,
        url: String?,
        onResolved: (LinkType?) -> Unit
    ) {
        if (deepLinkInfo == null && url == null) {
            onResolved(null)
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val linkType = deepLinkInfo?.linkType ?: url?.let { deepLinkHandler.decodeDeeplinkInfo(Uri.parse(it))?.linkType }
            withContext(Dispatchers.Main) {
                onResolved(linkType)
            }
        }
    }

    /**
     * Wraps the background so the animator's level drives the angle, for example level 5000 gives
     * 180 degrees around the centre. Each call adds one more update listener to the shared
     * animator.
     */
    private fun startRotation(view: View, backgroundDrawable: Drawable) {
        val rotateDrawable = RotateDrawable().apply {
            drawable = backgroundDrawable
            fromDegrees = 0f
            toDegrees = 360f
            pivotX = 0.5f
            pivotY = 0.5f
        }

        animator.addUpdateListener { animation ->
            rotateDrawable.level = animation.animatedValue as Int
            view.setBackgroundDrawable(rotateDrawable)
        }
        animator.start()
    }

    /**
     * Listeners are removed first so no further level updates reach the view; end() jumps a
     * running animation to its final value before cancel().
     */
    private fun stopAnimation() {
        animator.apply {
            removeAllUpdateListeners()
            if (isStarted) {
                if (isRunning) end()
                cancel()
            }
        }
    }

    /**
     * Swaps in the failure background, text and retry button. An event is tracked only for a
     * non-null exception, with the message formatted as "errorMessage:meta" and an empty meta when
     * it is null.
     */
    private fun showFailure(result: AtomeException?) {
        stopAnimation()
        val deepLink = intent.getStringExtra("deepLink")
        getUILinkType(deepLinkInfo, deepLink) { type -> updateLinkDrawable(type) }
        dataBinding.lavStatusLoading.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ic_loading_fail))
        dataBinding.messageText.setText(R.string.payment_request_middle_page_tv_status_fail)
        dataBinding.primaryButton.visibility = View.VISIBLE
        dataBinding.ivLoadingBg.hide()
        result?.let {
            Analytics.track(
                ActionOuterClass.Action.RedirectResult,
                params = mapOf("duration" to (System.currentTimeMillis() - startTime).toString()),
                statusMessage = AnalyticsStatusMessage(
                    EventOuterClass.StatusMessage.Status.Failure,
                    message = "${it.errorMessage}:${it.meta ?: ""}",
                    code = it.errorCode
                )
            )
        }
    }

    /**
     * Analytics page name attached to this screen.
     */
    override fun eventPage() = AnalyticsPage(Page.PageName.PaymentRedirect, null)

    /**
     * Sets a light status bar with a transparent colour before the layout is inflated.
     */
    override fun beforeInflate(savedInstanceState: Bundle?): Boolean {
        this.window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        this.window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    /**
     * The empty body ignores back presses, so the close button is the only way for the user to
     * leave.
     */
    override fun onBackPressed() {
    }

    /**
     * Turns off the maintenance message on this screen.
     */
    override fun shouldShowMaintenanceMsg() = false
}
