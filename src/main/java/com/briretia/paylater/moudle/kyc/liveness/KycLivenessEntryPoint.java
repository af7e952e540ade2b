package com.briretia.paylater.moudle.kyc.liveness;

/**
 * Implemented by the application component (PaylaterDataContract); nothing present calls a
 * member of it.
 */
public interface KycLivenessEntryPoint {
}
