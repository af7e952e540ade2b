/*
 * Lists the payment channels that the third-party payment module tells apart.
 */
package com.briretia.thirdparty

enum class PaymentChannel {
    STRIPE,
    PAYOO,
    GBPAY,
    EDDA,
    CCPP,
    PC,
}
