package com.briretia.paylater.moudle.order.ui;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface OrderDetailActivityInjector {
}
