package com.briretia.paylater.moudle.kyc.landingpage;

/**
 * Implemented by the activity component (as MvvmBaseInjector for BaseFragment): fills the landing page fragment's injected fields.
 */
public interface KycLandingPageFragmentInjector {
    void injectKycLandingPageOfflineFragment(KycLandingPageOfflineFragment fragment);
}
