/*
 * Two stateless static setters that each assign one dependency to an EnhancedKycActivity field,
 * with no null check.
 */
package com.briretia.paylater.moudle.main.ui;

import dagger.MembersInjector;

import com.briretia.commonbiz.cache.GlobalConfigUtil;

import payment.PaymentIntent;

public abstract class EnhancedKycActivityMembersInjector implements MembersInjector<EnhancedKycActivity> {
  public static void injectGlobalConfig(EnhancedKycActivity instance,
      GlobalConfigUtil globalConfigUtil) {
      instance.globalConfigUtil = globalConfigUtil;
  }

  /**
   * Takes a PaymentIntent and stores it in paymentIntentHelper.
   */
  public static void injectFeatureFlagService(EnhancedKycActivity instance,
      PaymentIntent paymentIntentHelper) {
      instance.paymentIntentHelper = paymentIntentHelper;
  }
}
