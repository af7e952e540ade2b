package com.briretia.paylater.moudle.payment.card

import com.briretia.paylater.moudle.main.ui.BaseFlutterActivity

/** Base of the Flutter payment screens (the payment code at the counter, the card payment). */
abstract class BaseFlutterPaymentActivity : BaseFlutterActivity()
