package com.briretia.paylater.moudle.me.message;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface MessageDetailActivityInjector {
}
