/*
 * Static setters for PaylaterApp's injected fields; each writes one field directly, with no null
 * check, so a null argument is stored. PaylaterApplicationBase requests the app's injection in
 * onCreate before calling super.onCreate.
 */
package com.briretia.paylater;

import dagger.MembersInjector;

import com.briretia.commonbiz.flutter.AtomeFlutterBoostDelegate;
import com.briretia.commonbiz.service.AppsFlyerService;
import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager;
import com.briretia.paylater.deeplink.DeepLinkHandler;

import moengage.MoEngageManager;
import payment.PaymentIntent;
import support.SecondaryHelper;

public abstract class PaylaterAppInjector implements MembersInjector {
  public static void injectSecondaryHelper(PaylaterApp instance,
      SecondaryHelper secondaryHelper) {
    instance.secondaryHelper = secondaryHelper;
  }

  /**
   * The PaymentIntent argument, named typeHelper, goes into paymentIntent.
   */
  public static void injectTypeHelper(PaylaterApp instance, PaymentIntent typeHelper) {
    instance.paymentIntent = typeHelper;
  }

  public static void injectEnumTypesHelper(PaylaterApp instance,
      EnumTypesHelper enumTypesHelper) {
    instance.enumTypesHelper = enumTypesHelper;
  }

  public static void injectDeepLinkHandler(PaylaterApp instance, DeepLinkHandler deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }

  /**
   * The GoogleReCaptchaManager goes into reCaptchaManager.
   */
  public static void injectReCaptchaManager(PaylaterApp instance,
      GoogleReCaptchaManager reCaptchaManager) {
    instance.reCaptchaManager = reCaptchaManager;
  }

  /**
   * A MoEngageManager passed as primaryHelper is stored in moEngageManager.
   */
  public static void injectPrimaryHelper(PaylaterApp instance, MoEngageManager primaryHelper) {
    instance.moEngageManager = primaryHelper;
  }

  /**
   * The AppsFlyerService named commonService lands in appsFlyerService.
   */
  public static void injectCommonService(PaylaterApp instance,
      AppsFlyerService commonService) {
    instance.appsFlyerService = commonService;
  }

  public static void injectFlutterBoostDelegate(PaylaterApp instance,
      AtomeFlutterBoostDelegate flutterBoostDelegate) {
    instance.flutterBoostDelegate = flutterBoostDelegate;
  }
}
