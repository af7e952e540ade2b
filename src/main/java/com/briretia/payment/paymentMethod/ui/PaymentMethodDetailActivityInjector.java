package com.briretia.payment.paymentMethod.ui;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface PaymentMethodDetailActivityInjector {
}
