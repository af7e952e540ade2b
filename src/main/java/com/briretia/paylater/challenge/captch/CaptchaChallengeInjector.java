package com.briretia.paylater.challenge.captch;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface CaptchaChallengeInjector {
}
