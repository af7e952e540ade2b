package com.briretia.paylater.moudle.kyc.landingpage;

/**
 * Implemented by the fragment component (PaylaterFragmentContract); nothing present calls a
 * member of it.
 */
public interface KycLandingFragmentInjector {
}
