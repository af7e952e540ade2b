package com.briretia.paylater.moudle.login_new;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface LoginActivityInjector {
}
