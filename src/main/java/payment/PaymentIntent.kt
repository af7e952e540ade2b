package payment

import com.briretia.commonbiz.network.FlowParams
import com.briretia.core.deeplink.DeepLinkInfo
import com.briretia.paylater.moudle.kyc.PaymentIntentResult
import com.briretia.paylater.moudle.payment.PaymentSource

/**
 * The payment a link or a code started, kept from its launch until it is paid, cancelled or left.
 */
interface PaymentIntent {
    /**
     * Starts the flow the payment needs; (true, null) once it is under way, (false, cause) when it
     * can't be.
     */
    suspend fun launchFlow(info: DeepLinkInfo, params: FlowParams): Pair<Boolean?, Any?>

    suspend fun checkPaymentIntent(paymentId: String, source: PaymentSource, paymentType: String): PaymentIntentResult

    fun isPaymentMethodLocked(): Boolean

    fun showDurexBurryVisible(visible: Boolean)

    fun cancelPayment()

    /** Drops the pending payment: the user left its flow or the flow ended. */
    fun clear()
}
