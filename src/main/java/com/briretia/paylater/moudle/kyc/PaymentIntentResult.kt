package com.briretia.paylater.moudle.kyc

/**
 * What the server answered when a payment was checked; code is NETWORK_ERROR when it could not
 * be reached.
 */
sealed class PaymentIntentResult {
    object Success : PaymentIntentResult()
    class Error(val code: String?, val message: String?) : PaymentIntentResult()
}
