package com.briretia.payment.v1.bind.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.briretia.commonbiz.network.ActionForm
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.PaymentBindingInitReq
import com.briretia.commonbiz.network.PaymentBindingResultReq
import com.briretia.commonbiz.network.PaymentBindingResultResp
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import com.briretia.payment.v1.link.ActionFormInteractive
import com.briretia.thirdparty.PaymentChannel
import com.briretia.thirdparty.data.CardData
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** A binding's state: the method's details as typed, the binding's reference number, and its calls. */
class AddPaymentMethodViewModel(application: Application) : AndroidViewModel(application) {

    private val api by lazy { ApiFactory(application).getService(CommonBizApi::class.java) }

    /** The card as typed on the screen, which the SDK steps take. */
    var cardData: CardData? = null

    /** Whether the added method becomes the default one. */
    var asDefault = false

    /** The reference number binding/init gave this binding. */
    val referenceNo = AtomicReference<String>()

    /** The kind of method this binding adds (the one binding/init was asked for). */
    private var paymentMethodType = ""

    val actionFormInteractive = object : ActionFormInteractive() {
        override fun getCardData(channelCode: String?): CardData? = cardData
    }

    fun isDefault(): Boolean = asDefault

    /** The payment SDK (its route) that runs the action forms of each channel. */
    fun paymentLink(): Map<String, String> = mapOf(
        PaymentChannel.STRIPE.name to "/Sdk_Stripe/payment-sdk/stript",
        PaymentChannel.EDDA.name to "/Sdk_Edda/payment-sdk/edda"
    )

    /** Starts a binding: the backend gives its reference number and the first action form. */
    fun loadActionForm(
        paymentId: String?,
        paymentMethodType: String,
        bankCode: String?,
        source: String?,
        scenario: String?,
        isScbLoan: Boolean
    ): Flow<ApiResponse<PaymentBindingResultResp>> = flow {
        this@AddPaymentMethodViewModel.paymentMethodType = paymentMethodType
        val cashier = mapOf("source" to source, "scenario" to scenario, "isScbLoan" to isScbLoan)
            .filterValues { it != null }.mapValues { it.value!! }
        emit(api.initPaymentBinding(PaymentBindingInitReq(paymentId, paymentMethodType, bankCode, cashier)))
    }

    /** Sends a done action form: the backend answers with the binding's status (and the next form). */
    @Suppress("UNCHECKED_CAST")
    fun bindPayment(actionForm: ActionForm): Flow<ApiResponse<PaymentBindingResultResp>> = flow {
        val request = PaymentBindingResultReq(referenceNo.get().orEmpty(), paymentMethodType, asDefault, actionForm, null)
        emit(api.getPaymentBindingResult(request) as ApiResponse<PaymentBindingResultResp>)
    }
}
