package com.briretia.paylater.moudle.biometrics;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface BiometricsActivityInjector {
}
