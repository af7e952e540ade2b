package com.briretia.liveness.kyc;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvi.base.AbstractMviActivity;

import kd.a_2;
import kd.g_2;
import md.c_2;

/** Base of {@link KycLivenessActivity} that sets up its Hilt injection. */
public abstract class KycLivenessActivityBase extends AbstractMviActivity
    implements c_2 {
  /**
   * volatile so a thread reading it outside the lock sees either null or a fully built manager.
   */
  private volatile a_2 componentManager;
  private final Object componentManagerLock = new Object();
  private g_2 retainedComponentHandle;
  private boolean injected = false;

  /**
   * Registered in the constructor so the listener exists before onCreate; androidx fires it during
   * super.onCreate.
   */
  KycLivenessActivityBase() {
    registerInjectListener();
  }

  private void registerInjectListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  private void initRetainedComponent() {
    // Skipped unless the application implements md.b_2, and the handle then stays null.
    if (getApplication() instanceof md.b_2) {
      retainedComponentHandle = componentManager().b();
      if (retainedComponentHandle.b()) {
        retainedComponentHandle.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  public final a_2 componentManager() {
    // Created lazily with double-checked locking
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected a_2 createComponentManager() {
    return new a_2(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return jd.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag turns repeat calls into no-ops, so injection happens at most once per instance.
    if (!injected) {
      injected = true;
      ((KycLivenessInjector) generatedComponent())
          .injectActivity((KycLivenessActivity) md.e_2.a(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initRetainedComponent();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null whenever initRetainedComponent skipped creating the handle.
    if (retainedComponentHandle != null) {
      retainedComponentHandle.a();
    }
  }
}
