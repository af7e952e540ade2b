/*
 * Injects a NearByFlutterActivity's dependencies once, as soon as it gains a context, through a
 * listener registered in the constructor.
 */
package com.briretia.paylater.moudle.main.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class NearByFlutterBaseActivity extends BaseFlutterActivity {
  private boolean injected = false;

  NearByFlutterBaseActivity() {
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
    // The injected flag turns repeat calls, from the listener or elsewhere, into no-ops. The casts
    // fail with ClassCastException if this instance is not a NearByFlutterActivity.
    if (!injected) {
      injected = true;
      ((NearByFlutterActivityComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())

              .injectNearByFlutterActivity(((NearByFlutterActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}
