/*
 * Injects a SavingManagementFlutterActivity's dependencies once, through a listener registered in
 * the constructor that runs when the activity gets a context.
 */
package com.briretia.paylater.moudle.main.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SavingManagementBaseActivity extends BaseFlutterActivity {
  private boolean injected = false;

  SavingManagementBaseActivity() {
    registerInjectListener();
  }

  // Injects as soon as the activity has a context
  private void registerInjectListener() {
    addOnContextAvailableListener(
            new OnContextAvailableListener() {
              @Override
              public void onContextAvailable(Context context) {
                inject();
              }
            });
  }

  @Override
  protected void inject() {
    // Guarded by the injected flag, so any later call does nothing; the cast fails with
    // ClassCastException unless this is a SavingManagementFlutterActivity.
    if (!injected) {
      injected = true;

      ((SavingManagementActivityComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())

              .injectSavingManagementFlutterActivity(((SavingManagementFlutterActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}
