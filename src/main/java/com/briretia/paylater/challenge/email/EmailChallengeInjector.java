package com.briretia.paylater.challenge.email;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface EmailChallengeInjector {
}
