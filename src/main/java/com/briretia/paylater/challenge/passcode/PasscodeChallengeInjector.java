package com.briretia.paylater.challenge.passcode;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface PasscodeChallengeInjector {
}
