package com.briretia.paylater.utils.paymentMethod

/** A host of [PaymentMethodSelectorDialogFragment] that takes the chosen kind of method itself. */
interface PaymentMethodSelectorListener {
    fun onCardSelected()

    fun onBankAccountSelected()
}
