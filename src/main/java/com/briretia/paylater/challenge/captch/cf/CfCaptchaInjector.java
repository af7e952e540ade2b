package com.briretia.paylater.challenge.captch.cf;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface CfCaptchaInjector {
}
