/*
 * Declares the single call that fills a MainActivity's dependencies.
 */
package com.briretia.paylater.moudle.main.ui;

public interface MainActivityInjector {
  void injectMainActivity(MainActivity activity);
}
