package com.briretia.paylater.moudle.address.ui;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface AddressActivityInjector {
}
