package com.briretia.paylater.moudle.scan.newScan;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface NewScanActivityInjector {
}
