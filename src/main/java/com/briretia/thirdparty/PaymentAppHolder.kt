package com.briretia.thirdparty

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.graphics.Typeface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.briretia.core.bridge.BridgeManager

/** What the payment SDKs take from the app: the application and the look of their dialogs and text. */
object PaymentAppHolder {

    /** The app's UI as the SDK pages use it. */
    class UiDelegate {
        /** Asks whether to go on with the payment: yes runs [yesFunc], no runs [noFunc]. */
        fun showCloseDialog(yesFunc: () -> Unit, noFunc: () -> Unit) {
            val activity = ActivityUtils.getTopActivity() ?: return
            AlertDialog.Builder(activity)
                .setMessage(R.string.payment_sdk_close_message)
                .setPositiveButton(R.string.payment_sdk_yes) { _, _ -> yesFunc() }
                .setNegativeButton(R.string.payment_sdk_no) { _, _ -> noFunc() }
                .show()
        }

        /** The app's typeface of this weight ("bold" or another: regular). */
        fun getTypeface(context: Context, weight: String): Typeface =
            Typeface.create(Typeface.DEFAULT, if (weight == "bold") Typeface.BOLD else Typeface.NORMAL)
    }

    /** The app's keys for the payment SDKs. */
    class KeyHolder {
        /** The Stripe publishable key of the app's settings. */
        fun key(): String = BridgeManager.instance.config.stripeKey
    }

    private val uiDelegate = UiDelegate()

    fun getApplication(): Application = Utils.getApp()

    fun uiDelegate(): UiDelegate = uiDelegate

    fun holder(): KeyHolder = KeyHolder()
}
