package com.briretia.paylater;

import cd.b_2;

import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.paylater.moudle.kyc.BnplKycEvaluator;

import com.briretia.core.network.ApiFactory;

/**
 * Each method assigns one PaymentIntentImpl field directly; nothing is checked, so null is stored
 * unchanged.
 */
public abstract class PaymentIntentInjector implements b_2 {
  public static void injectGlobalConfig(PaymentIntentImpl instance,
      GlobalConfigUtil globalConfigUtil) {
    instance.globalConfigUtil = globalConfigUtil;
  }

  public static void injectEnumHelper(PaymentIntentImpl instance,
      EnumTypesHelper enumTypesHelper) {
    instance.enumTypesHelper = enumTypesHelper;
  }

  public static void injectKycEvaluator(PaymentIntentImpl instance, BnplKycEvaluator kycEvaluator) {
    instance.kycEvaluator = kycEvaluator;
  }

  public static void injectLocalStorageService(PaymentIntentImpl instance,
      ApiFactory localStorageService) {
    instance.localStorageService = localStorageService;
  }
}
