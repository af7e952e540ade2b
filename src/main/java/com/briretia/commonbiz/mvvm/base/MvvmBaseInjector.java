package com.briretia.commonbiz.mvvm.base;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface MvvmBaseInjector {
}
