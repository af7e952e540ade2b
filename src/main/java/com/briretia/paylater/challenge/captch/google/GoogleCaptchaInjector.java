package com.briretia.paylater.challenge.captch.google;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface GoogleCaptchaInjector {
}
