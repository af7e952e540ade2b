package com.briretia.paylater.moudle.paymentService

/** Keeps what the payment-service flows hand back (by key) to the screen that started them. */
object PaymentServiceManager {
    private val resultStore = HashMap<String, Any?>()

    fun getResultStore(): MutableMap<String, Any?> = resultStore
}
