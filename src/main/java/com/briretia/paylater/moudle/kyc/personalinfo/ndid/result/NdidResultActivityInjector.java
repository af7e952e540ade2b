package com.briretia.paylater.moudle.kyc.personalinfo.ndid.result;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface NdidResultActivityInjector {
}
