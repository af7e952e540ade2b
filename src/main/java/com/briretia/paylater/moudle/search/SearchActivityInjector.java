package com.briretia.paylater.moudle.search;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface SearchActivityInjector {
}
