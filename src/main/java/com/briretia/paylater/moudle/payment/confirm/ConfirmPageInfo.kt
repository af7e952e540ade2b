package com.briretia.paylater.moudle.payment.confirm

/** What the payment confirmation page opens on: the order and where the payment came from. */
data class ConfirmPageInfo(
    val orderId: String,
    val pageSource: String
)
