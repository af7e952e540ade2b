package com.briretia.paylater.moudle.passcode;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface PasscodeActivityInjector {
}
