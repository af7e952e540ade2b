/*
 * Sets up the payment SDK and supplies the app's UI hooks for it. initPaymentSdkProvider builds a
 * config from the current environment and passes it to PaymentSdk.init. That config holds the IPS
 * base URL, the HTTP signing flag, a UI callback executor, a background network executor and the
 * private handler. The handler resolves page titles and typefaces for the SDK. For page events, it
 * reads per-page options from the extras Bundle and can show a leave confirmation dialog whose two
 * buttons run caller-supplied lambdas.
 */
package com.briretia.payment.v1.sdk

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import channels.ChannelConstants
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.utils.BackgroundExecutors
import com.briretia.core.utils.ResUtils
import com.briretia.core.utils.UiExecutors
import com.briretia.core.utils.loadTypeface as typefaceOf
import com.briretia.core.view.CommonPopup
import com.briretia.payment.channel.PageEvent
import com.briretia.payment.channel.PaymentChannel
import com.briretia.payment.v1.R
import com.blankj.utilcode.util.ActivityUtils
import paymentsdk.PaymentSdk
import paymentsdk.PaymentSdkConfig
import paymentsdk.PaymentUiHandler

/**
 * 提供sdk实现类
 */
object SdkImplProvider {

    fun attachContext(context: Context) {
    }

    fun initPaymentSdkProvider(application: Application) {
        // The base URL and the signing flag both come from the same environment object, so
        // switching environments changes them together.
        val config = PaymentSdkConfig(application, AppConfigHolder.getConfig().getEnvironment().getIpsBaseUrl())
            .callbackExecutor(UiExecutors.get())
            .netExecutor(BackgroundExecutors.get())
            .enableHttpSign(AppConfigHolder.getConfig().getEnvironment().isHttpSignEnabled())
            .sdkBuilder(PaymentSdkBuilder(application))
        PaymentSdk.init(config)
    }

    /**
     * 实现sdk实现类
     */
    private class PaymentSdkBuilder(private val application: Application) : PaymentUiHandler {
        override fun getPageTitle(channel: PaymentChannel, extras: Bundle): String {
            // Uses the generic 3DS verification string when the extras carry no extra_page_title.
            return extras.getString("extra_page_title") ?: ResUtils.getString(com.briretia.commonbiz.R.string.threeds_verification)
        }

        override fun loadTypeface(fontType: String): Typeface {
            return application.typefaceOf(fontType)
        }

        /**
         * Returns true only for LEAVE_PAGE when extra_show_close_button is set, which marks the
         * event as handled here. Otherwise it returns false and does nothing. handles[0] backs the
         * stay button and handles[1] the leave button; a missing lambda leaves that button with no
         * action.
         */
        override fun onInterceptorPageEvent(
            channel: PaymentChannel,
            event: PageEvent,
            extras: Bundle,
            vararg handles: () -> Unit
        ): Boolean {
            var intercept = false
            // getBoolean yields false when the key is absent, so the dialog appears only when the
            // caller explicitly sets the flag.
            val showCloseButton = extras.getBoolean("extra_show_close_button")

            if (event == PageEvent.LEAVE_PAGE && showCloseButton) {
                intercept = true
                // Example: an online_banking channel gets an empty body plus its own title and
                // stay text. An e_wallet channel gets its own body but the generic bank-binding
                // title and confirm text.
                val leaveContent = when {
                    channel.isSame(ChannelConstants.e_wallet) -> {
                        ResUtils.getString(R.string.leave_e_wallet_auth_content)
                    }
                    channel.isSame(ChannelConstants.online_banking) -> {
                        ""
                    }
                    else -> ResUtils.getString(R.string.binding_bank_close_hint)
                }
                val leaveTitle = when {
                    channel.isSame(ChannelConstants.online_banking) -> {
                        ResUtils.getString(R.string.leave_online_banking_auth_title)
                    }
                    else -> {
                        ResUtils.getString(R.string.bindding_bank_close_title)
                    }
                }

                val stayTxt = when {
                    channel.isSame(ChannelConstants.online_banking) -> {
                        ResUtils.getString(R.string.leave_pop_stay)
                    }
                    else -> {
                        ResUtils.getString(R.string.web_merchant_dialog_confirm)
                    }
                }
                // With no top activity, no dialog is shown, yet the method still returns true.
                ActivityUtils.getTopActivity()?.let {
                    CommonPopup.Builder(it)
                        .setTitle(leaveTitle)
                        .setContent(leaveContent)
                        .setPositiveText(stayTxt)
                        .setNegativeText(ResUtils.getString(R.string.leave))
                        .setPositiveAction { handles.getOrNull(0)?.invoke() }
                        .setNegativeAction { handles.getOrNull(1)?.invoke() }
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show(it)
                }
            }
            return intercept
        }
    }
}
