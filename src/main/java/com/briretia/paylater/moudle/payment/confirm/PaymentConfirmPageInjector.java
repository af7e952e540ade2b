package com.briretia.paylater.moudle.payment.confirm;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface PaymentConfirmPageInjector {
}
