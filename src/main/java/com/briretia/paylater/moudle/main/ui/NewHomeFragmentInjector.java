/*
 * Declares the single call that fills a NewHomeFragment's dependencies.
 */
package com.briretia.paylater.moudle.main.ui;

public interface NewHomeFragmentInjector {
  void injectNewHomeFragment(NewHomeFragment fragment);
}
