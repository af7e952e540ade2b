/*
 * Payment code states: Active and Inactive each carry text, while Hidden and Idle carry none.
 */
package com.briretia.paylater.moudle.scan.vm

sealed class PaymentCodeState {
    data class Active(val text: String) : PaymentCodeState()
    data class Inactive(val text: String) : PaymentCodeState()
    object Hidden : PaymentCodeState()
    object Idle : PaymentCodeState()
}
