package com.briretia.paylater.moudle.payment.result;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface PaymentResultActivityInjector {
}
