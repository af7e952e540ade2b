/*
 * Stateless static setters that each write one collaborator into a MainActivity field, among them
 * storage, networking, remote config, deep links, home popups and offline web content. Every
 * method is a single unchecked assignment, so the calls are independent and their order does not
 * matter. A null argument leaves the field null, and a repeated call for one field keeps the last
 * value.
 */
package com.briretia.paylater.moudle.main.ui;

import moengage.MoEngageManager;
import storage.LocalStorageService;
import network.ApiClient;
import logging.DebugLogger;
import services.IRemoteConfigService;
import payment.PaymentIntent;

import dagger.MembersInjector;

import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler;
import com.briretia.commonbiz.service.AppsFlyerService;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.paylater.challenge.task.ChallengeTaskManager;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.helper.popup.HomePopupHelper;
import com.briretia.paylater.weboffline.WebOfflineViewModel;

public abstract class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  /**
   * The LocalStorageService is written to the analyticsHelper field, so code reading
   * analyticsHelper receives this storage service.
   */
  public static void injectLocalStorageService(MainActivity instance,
      LocalStorageService localStorageService) {
      instance.analyticsHelper = localStorageService;
  }

  /**
   * The AppsFlyerService parameter lands in the appsFlyer field.
   */
  public static void injectCommonService(MainActivity instance, AppsFlyerService commonService
  ) {
      instance.appsFlyer = commonService;
  }

  public static void injectMethodCallHandler(MainActivity instance,
      AtomeMethodCallHandler methodCallHandler
  ) {
      instance.atomeMethodCallHandler = methodCallHandler;
  }

  public static void injectDeepLinkHandler(MainActivity instance,
      DeepLinkHandler deepLinkHandler) {
      instance.deepLinkHandler = deepLinkHandler;
  }

  public static void injectDeviceInfoService(MainActivity instance,
      DeviceInfoService deviceInfoService) {
      instance.deviceInfoService = deviceInfoService;
  }

  /**
   * The ChallengeTaskManager is kept in the flutterTaskFactory field, which is where MainActivity
   * code finds it.
   */
  public static void injectChallengeTaskManager(MainActivity instance,
      ChallengeTaskManager flutterTaskFactory) {
      instance.flutterTaskFactory = flutterTaskFactory;
  }

  public static void injectGlobalConfig(MainActivity instance, GlobalConfigUtil globalConfig) {
      instance.globalConfigUtil = globalConfig;
  }

  public static void injectHomePopupHelper(MainActivity instance,
      HomePopupHelper homePopupHelper) {
      instance.homePopupHelper = homePopupHelper;
  }

  /**
   * The ApiClient is stored under the name mobileService.
   */
  public static void injectApiService(MainActivity instance, ApiClient mobileService) {
      instance.mobileService = mobileService;
  }

  /**
   * Takes a MoEngageManager and assigns it to moengageManager.
   */
  public static void injectSessionService(MainActivity instance,
      MoEngageManager moengageManager) {
      instance.moengageManager = moengageManager;
  }

  /**
   * Takes a PaymentIntent and assigns it to paymentIntentHelper.
   */
  public static void injectFeatureFlagService(MainActivity instance,
      PaymentIntent paymentIntentHelper) {
      instance.paymentIntentHelper = paymentIntentHelper;
  }

  /**
   * An IRemoteConfigService is stored in remoteConfigService.
   */
  public static void injectNetworkService(MainActivity instance,
      IRemoteConfigService remoteConfigService) {
      instance.remoteConfigService = remoteConfigService;
  }

  /**
   * Overwrites any earlier userRepo value without checking it.
   */
  public static void injectUserRepo(MainActivity instance, UserRepo userRepo) {
      instance.userRepo = userRepo;
  }

  public static void injectWebOfflineViewModel(MainActivity instance,
      WebOfflineViewModel webOfflineViewModel) {
      instance.webOfflineViewModel = webOfflineViewModel;
  }
}
