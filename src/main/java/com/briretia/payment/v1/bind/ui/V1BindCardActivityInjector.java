package com.briretia.payment.v1.bind.ui;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface V1BindCardActivityInjector {
}
