/*
 * Declares an activity that takes all its behaviour from BaseFlutterPaymentActivity and adds
 * nothing of its own.
 */
package com.briretia.paylater.moudle.otc

import com.briretia.paylater.moudle.payment.card.BaseFlutterPaymentActivity

class OTCPaymentCodeActivity : BaseFlutterPaymentActivity() {
}
