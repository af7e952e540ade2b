/*
 * Static setter that writes an injected GlobalConfigUtil into IvsLivenessActivity's
 * globalConfigUtil field, storing null if null is passed.
 */
package com.briretia.liveness.ivs;

import dagger.MembersInjector;

import com.briretia.commonbiz.cache.GlobalConfigUtil;

/** Injects fields into {@link IvsLivenessActivity}. */
public abstract class IvsLivenessFieldInjector implements MembersInjector {
  public static void injectGlobalConfig(IvsLivenessActivity instance, 
      GlobalConfigUtil globalConfig) {
    instance.globalConfigUtil = globalConfig;
  }
}
