package com.briretia.paylater.moudle.kyc.newocr;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface NewOcrActivityInjector {
}
