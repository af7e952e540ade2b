/*
 * Static setters that write injected dependencies into PaymentIntentImpl's fields, one per method,
 * storing whatever is passed, null included.
 */
package com.briretia.paylater;

import dagger.MembersInjector;

import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.paylater.moudle.kyc.BnplKycEvaluator;

import com.briretia.core.network.ApiFactory;

public abstract class PaymentIntentInjector implements MembersInjector {
  public static void injectGlobalConfig(PaymentIntentImpl instance,
      GlobalConfigUtil globalConfigUtil) {
    instance.globalConfigUtil = globalConfigUtil;
  }

  public static void injectEnumHelper(PaymentIntentImpl instance,
      EnumTypesHelper enumTypesHelper) {
    instance.enumTypesHelper = enumTypesHelper;
  }

  /**
   * The BnplKycEvaluator is stored as kycEvaluator.
   */
  public static void injectKycEvaluator(PaymentIntentImpl instance, BnplKycEvaluator kycEvaluator) {
    instance.kycEvaluator = kycEvaluator;
  }

  /**
   * The ApiFactory parameter, named localStorageService, is stored in the localStorageService
   * field.
   */
  public static void injectLocalStorageService(PaymentIntentImpl instance,
      ApiFactory localStorageService) {
    instance.localStorageService = localStorageService;
  }
}
