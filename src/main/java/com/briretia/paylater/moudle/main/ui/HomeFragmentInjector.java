package com.briretia.paylater.moudle.main.ui;

/**
 * Implemented by the fragment component (PaylaterFragmentContract); nothing present calls a
 * member of it.
 */
public interface HomeFragmentInjector {
}
