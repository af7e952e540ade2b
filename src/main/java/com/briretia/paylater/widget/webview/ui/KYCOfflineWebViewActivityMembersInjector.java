/*
 * Static setters that store a method-call handler and a KYC submission handler straight into a
 * KYCOfflineWebViewActivity's fields.
 */
package com.briretia.paylater.widget.webview.ui;

import dagger.MembersInjector;

import com.briretia.commonbiz.flutter.AtomeMethodCallHandler;
import com.briretia.paylater.moudle.kyc.KycSubmissionResponseHandler;

public abstract class KYCOfflineWebViewActivityMembersInjector implements MembersInjector {
  /**
   * Stores the argument as given, null included; the target field must stay visible to this
   * package.
   */
  public static void injectMethodCallHandler(KYCOfflineWebViewActivity activity, AtomeMethodCallHandler handler) {
    activity.methodCallHandler = handler;
  }

  public static void injectKycSubmissionResponseHandler(KYCOfflineWebViewActivity activity, KycSubmissionResponseHandler handler) {
    activity.kycSubmissionResponseHandler = handler;
  }
}
