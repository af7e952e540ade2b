/*
 * Declares the single call that fills an EnhancedKycActivity's dependencies.
 */
package com.briretia.paylater.moudle.main.ui;

public interface EnhancedKycActivityInjector {
  void injectEnhancedKycActivity(EnhancedKycActivity activity);
}
