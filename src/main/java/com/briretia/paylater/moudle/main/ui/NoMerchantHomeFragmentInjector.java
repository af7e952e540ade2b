/*
 * Declares the single call that fills a NoMerchantHomeFragment's dependencies.
 */
package com.briretia.paylater.moudle.main.ui;

public interface NoMerchantHomeFragmentInjector {
  void injectNoMerchantHomeFragment(NoMerchantHomeFragment fragment);
}
