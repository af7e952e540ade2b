/*
 * Stateless static setters that each assign one dependency to a NewHomeFragment field without
 * checks. They can run in any order, and a null argument leaves the field null.
 */
package com.briretia.paylater.moudle.main.ui;

import dagger.MembersInjector;

import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.service.AppsFlyerService;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.paylater.helper.popup.HomePopupHelper;

public abstract class NewHomeFragmentMembersInjector implements MembersInjector<NewHomeFragment> {
  /**
   * The AppsFlyerService parameter is stored in appsFlyerService.
   */
  public static void injectCommonService(NewHomeFragment instance, AppsFlyerService commonService
  ) {
      instance.appsFlyerService = commonService;
  }

  public static void injectDeepLinkHandler(NewHomeFragment instance,
      DeepLinkHandler deepLinkHandler
  ) {
      instance.deepLinkHandler = deepLinkHandler;
  }

  public static void injectGlobalConfig(NewHomeFragment instance, GlobalConfigUtil globalConfig
  ) {
      instance.globalConfigUtil = globalConfig;
  }

  /**
   * Replaces any HomePopupHelper set before.
   */
  public static void injectHomePopupHelper(NewHomeFragment instance,
      HomePopupHelper homePopupHelper
  ) {
      instance.homePopupHelper = homePopupHelper;
  }
}
