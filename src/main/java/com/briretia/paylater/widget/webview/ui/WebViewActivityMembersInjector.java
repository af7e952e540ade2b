/*
 * Static setters that each write one dependency into a matching field of a WebViewActivity, twelve
 * in all, from the AppsFlyer service to the challenge task handler. Each is a single assignment
 * with no checks, so a null argument is stored as null and a second call replaces the earlier
 * value. The target fields must stay visible to this package for these assignments to compile.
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

public abstract class WebViewActivityMembersInjector implements MembersInjector {
  public static void injectAppsFlyerService(WebViewActivity activity, AppsFlyerService appsFlyerService) {
    activity.appsFlyerService = appsFlyerService;
  }

  public static void injectDeepLinkHandler(WebViewActivity activity, DeepLinkHandler deepLinkHandler) {
    activity.deepLinkHandler = deepLinkHandler;
  }

  public static void injectDeviceInfoService(WebViewActivity activity, DeviceInfoService deviceInfoService) {
    activity.deviceInfoService = deviceInfoService;
  }

  public static void injectEnumTypesHelper(WebViewActivity activity, EnumTypesHelper enumTypesHelper) {
    activity.enumTypesHelper = enumTypesHelper;
  }

  public static void injectGlobalConfigUtil(WebViewActivity activity, GlobalConfigUtil globalConfigUtil) {
    activity.globalConfigUtil = globalConfigUtil;
  }

  /**
   * The ApiClient, DebugLogger, MoEngageManager and PaymentIntent types come from the network,
   * logging, moengage and payment packages, referenced by full name here without imports.
   */
  public static void injectApiService(WebViewActivity activity, network.ApiClient apiService) {
    activity.apiService = apiService;
  }

  public static void injectDebugLogger(WebViewActivity activity, logging.DebugLogger debugLogger) {
    activity.debugLogger = debugLogger;
  }

  public static void injectMoEngageManager(WebViewActivity activity, moengage.MoEngageManager moEngageManager) {
    activity.moEngageManager = moEngageManager;
  }

  public static void injectPaymentIntent(WebViewActivity activity, payment.PaymentIntent paymentIntent) {
    activity.paymentIntent = paymentIntent;
  }

  public static void injectUserRepo(WebViewActivity activity, UserRepo userRepo) {
    activity.userRepo = userRepo;
  }

  public static void injectWebOfflineViewModel(WebViewActivity activity, WebOfflineViewModel webOfflineViewModel) {
    activity.webOfflineViewModel = webOfflineViewModel;
  }

  /**
   * Last of the twelve setters; they may be called in any order, since none reads another's field.
   */
  public static void injectChallengeTaskHandler(WebViewActivity activity, ChallengeTaskHandler challengeTaskHandler) {
    activity.challengeTaskHandler = challengeTaskHandler;
  }
}
