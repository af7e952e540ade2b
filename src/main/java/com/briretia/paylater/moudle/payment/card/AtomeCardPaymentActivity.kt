/*
 * A passcode-state screen that starts the injected payment intent helper after the base onCreate
 * has run, then logs a debug line with its own class name.
 */
package com.briretia.paylater.moudle.payment.card

import android.os.Bundle
import payment.PaymentIntent as PaymentIntentHelper
import javax.inject.Inject
import timber.log.Timber

class AtomeCardPaymentActivity : BasePasscodeState() {

    @Inject
    lateinit var paymentIntentHelper: PaymentIntentHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paymentIntentHelper.start()
        Timber.d("methodCallHandler--$localClassName")
    }
}
