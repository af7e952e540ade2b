package payment

import java.io.Serializable

/**
 * The outcome a payment SDK reports for a payment or a payment-method binding; data carries what
 * the SDK returned on success (a payment method id).
 */
sealed class PaymentStatus(val data: Any? = null) : Serializable {
    sealed class Status(data: Any? = null) : PaymentStatus(data) {
        class Success(data: Any? = null) : Status(data)
        class Completed(data: Any? = null) : Status(data)
        class Cancelled : Status()
        class Error(val error: Throwable?, val code: String? = null, val message: String? = null) : Status()
        class Unknown : Status()
    }
}
