package com.briretia.liveness.ivs;

/** Injects the members of an {@link IvsLivenessActivity}. */
public interface IvsLivenessInjector {
  /**
   * Called from IvsLivenessActivityBase.inject, whose flag limits it to once per instance.
   */
  void injectActivity(IvsLivenessActivity ivsLivenessActivity);
}
