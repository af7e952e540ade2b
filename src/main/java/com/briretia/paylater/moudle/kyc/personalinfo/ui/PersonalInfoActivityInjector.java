package com.briretia.paylater.moudle.kyc.personalinfo.ui;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface PersonalInfoActivityInjector {
}
