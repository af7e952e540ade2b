package com.briretia.liveness.ivs;

import cd.b_2;

import com.briretia.commonbiz.cache.GlobalConfigUtil;

/** Injects fields into {@link IvsLivenessActivity}. */
public abstract class IvsLivenessFieldInjector implements b_2 {
  /**
   * Plain assignment with no check, so a null argument is stored as given.
   */
  public static void injectGlobalConfig(IvsLivenessActivity instance, 
      GlobalConfigUtil globalConfig) {
    instance.globalConfigUtil = globalConfig;
  }
}
