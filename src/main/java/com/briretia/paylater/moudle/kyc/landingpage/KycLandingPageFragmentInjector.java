package com.briretia.paylater.moudle.kyc.landingpage;

/**
 * Implemented by the fragment component: fills the landing page fragment's injected fields.
 */
public interface KycLandingPageFragmentInjector {
    void injectKycLandingPageOfflineFragment(KycLandingPageOfflineFragment fragment);
}
