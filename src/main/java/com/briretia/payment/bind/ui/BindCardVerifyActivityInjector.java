package com.briretia.payment.bind.ui;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface BindCardVerifyActivityInjector {
}
