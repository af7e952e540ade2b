package com.briretia.paylater.moudle.code429;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface Code429ActivityInjector {
}
