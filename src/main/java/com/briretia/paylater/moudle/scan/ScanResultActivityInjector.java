package com.briretia.paylater.moudle.scan;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface ScanResultActivityInjector {
}
