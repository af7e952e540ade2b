/*
 * Two stateless static setters that each assign one dependency to a NoMerchantHomeFragment field,
 * unchecked. Either may run first, and a null argument leaves the field null.
 */
package com.briretia.paylater.moudle.main.ui;

import dagger.MembersInjector;

import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.paylater.helper.popup.HomePopupHelper;

public abstract class NoMerchantHomeFragmentMembersInjector implements MembersInjector<NoMerchantHomeFragment> {
  public static void injectGlobalConfig(NoMerchantHomeFragment instance,
      GlobalConfigUtil globalConfigUtil) {
      instance.globalConfigUtil = globalConfigUtil;
  }

  public static void injectHomePopupHelper(NoMerchantHomeFragment instance,
      HomePopupHelper homePopupHelper
  ) {
      instance.homePopupHelper = homePopupHelper;
  }
}
