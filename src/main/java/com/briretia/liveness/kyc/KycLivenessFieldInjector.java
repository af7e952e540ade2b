/*
 * Static setters that write injected dependencies straight into KycLivenessActivity's fields, one
 * field per method, with no null check, so a null argument is stored as is.
 */
package com.briretia.liveness.kyc;

import dagger.MembersInjector;

import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler;
import com.briretia.paylater.moudle.kyc.KycSubmissionResponseHandler;

import payment.PaymentIntent;

/** Injects fields into {@link KycLivenessActivity}. */
public abstract class KycLivenessFieldInjector implements MembersInjector {
  public static void injectGlobalConfig(KycLivenessActivity instance,
      GlobalConfigUtil globalConfig) {
    instance.globalConfigUtil = globalConfig;
  }

  /**
   * Stores the handler in submissionResponseHandler.
   */
  public static void injectSubmissionHandler(KycLivenessActivity instance,
      KycSubmissionResponseHandler submissionHandler) {
    instance.submissionResponseHandler = submissionHandler;
  }

  /**
   * The PaymentIntent parameter is named bridge but is stored in paymentIntent.
   */
  public static void injectBridge(KycLivenessActivity instance, PaymentIntent bridge) {
    instance.paymentIntent = bridge;
  }

  public static void injectFlutterHandler(KycLivenessActivity instance,
      AtomeMethodCallHandler flutterHandler) {
    // The flutterHandler argument lands in methodCallHandler.
    instance.methodCallHandler = flutterHandler;
  }
}
