package com.briretia.liveness.kyc;

/**
 * Injects the members of a {@link KycLivenessActivity}; called from
 * KycLivenessActivityBase.inject, once per instance.
 */
public interface KycLivenessInjector {
  void injectActivity(KycLivenessActivity kycLivenessActivity);
}
