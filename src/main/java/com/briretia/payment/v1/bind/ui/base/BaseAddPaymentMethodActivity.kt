package com.briretia.payment.v1.bind.ui.base

import android.content.Intent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.briretia.commonbiz.network.PaymentAsset
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils

/**
 * A screen that adds a payment method of [paymentMethodType] through the binding steps of
 * BindPaymentAction (submitActionForm), the payment SDK of the form's channel doing the SDK steps.
 */
abstract class BaseAddPaymentMethodActivity : AppCompatActivity() {

    val viewModel: AddPaymentMethodViewModel by viewModels()

    /** USER_CARD (a card) or EDDA (a bank account). */
    abstract val paymentMethodType: String

    /** The page the binding events name as their trigger. */
    val paymentPage: String
        get() = javaClass.simpleName

    /**
     * Tells that the method was added ([defaultTips] with the card's last four digits when it was
     * made the default, else [successTips]) and closes with the added method as the result.
     */
    fun showSuccess(paymentAsset: PaymentAsset?, defaultTips: Int, successTips: Int) {
        val tips = if (viewModel.isDefault()) getString(defaultTips, paymentAsset?.last4.orEmpty()) else getString(successTips)
        ToastUtils.showToast(tips, ToastType.SUC)
        setResult(RESULT_OK, Intent().putExtra("paymentAsset", paymentAsset))
        finish()
    }

    override fun onDestroy() {
        viewModel.actionFormInteractive.release(this, viewModel.actionFormInteractive.paymentSDKName)
        super.onDestroy()
    }
}
