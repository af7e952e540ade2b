/*
 * Static setters that each write one dependency into a matching field of a WebViewFragment,
 * covering the same twelve types as the activity setters. Each is one unchecked assignment, so
 * null is stored as given and a repeat call overwrites the previous value. The fields must stay
 * visible to this package. Order does not matter, since no setter reads another's field.
 */
package com.briretia.paylater.widget.webview.ui;

import dagger.MembersInjector;

import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.service.AppsFlyerService;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.paylater.EnumTypesHelper;
import com.briretia.paylater.challenge.task.ChallengeTaskHandler;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.weboffline.WebOfflineViewModel;

public abstract class WebViewFragmentMembersInjector implements MembersInjector {
  public static void injectAppsFlyerService(WebViewFragment fragment, AppsFlyerService appsFlyerService) {
    fragment.appsFlyerService = appsFlyerService;
  }

  public static void injectDeepLinkHandler(WebViewFragment fragment, DeepLinkHandler handler) {
    fragment.deepLinkHandler = handler;
  }

  public static void injectDeviceInfoService(WebViewFragment fragment, DeviceInfoService service) {
    fragment.deviceInfoService = service;
  }

  public static void injectEnumTypesHelper(WebViewFragment fragment, EnumTypesHelper helper) {
    fragment.enumTypesHelper = helper;
  }

  public static void injectGlobalConfigUtil(WebViewFragment fragment, GlobalConfigUtil util) {
    fragment.globalConfigUtil = util;
  }

  /**
   * The ApiClient, DebugLogger, MoEngageManager and PaymentIntent types are named by their full
   * package paths rather than imported.
   */
  public static void injectApiService(WebViewFragment fragment, network.ApiClient apiService) {
    fragment.apiService = apiService;
  }

  public static void injectDebugLogger(WebViewFragment fragment, logging.DebugLogger debugLogger) {
    fragment.debugLogger = debugLogger;
  }

  public static void injectMoEngageManager(WebViewFragment fragment, moengage.MoEngageManager moEngageManager) {
    fragment.moEngageManager = moEngageManager;
  }

  public static void injectPaymentIntent(WebViewFragment fragment, payment.PaymentIntent paymentIntent) {
    fragment.paymentIntent = paymentIntent;
  }

  public static void injectUserRepo(WebViewFragment fragment, UserRepo repo) {
    fragment.userRepo = repo;
  }

  /**
   * Stores the WebOfflineViewModel object it receives as is; nothing here creates or scopes it.
   */
  public static void injectWebOfflineViewModel(WebViewFragment fragment, WebOfflineViewModel model) {
    fragment.webOfflineViewModel = model;
  }

  public static void injectChallengeTaskHandler(WebViewFragment fragment, ChallengeTaskHandler challengeTaskHandler) {
    fragment.challengeTaskHandler = challengeTaskHandler;
  }
}
