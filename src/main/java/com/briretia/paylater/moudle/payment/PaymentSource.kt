package com.briretia.paylater.moudle.payment

/**
 * Where a payment was started: from a scanned or shown QR code, or from anywhere else.
 */
enum class PaymentSource {
    QRCODE,
    OTHERS
}
