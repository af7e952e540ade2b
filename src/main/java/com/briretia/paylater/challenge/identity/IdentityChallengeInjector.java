package com.briretia.paylater.challenge.identity;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface IdentityChallengeInjector {
}
