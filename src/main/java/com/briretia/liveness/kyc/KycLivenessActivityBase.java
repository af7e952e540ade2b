/*
 * Sets up Hilt member injection for KycLivenessActivity on top of AbstractMviActivity. A
 * context-available listener added in the constructor calls inject(). inject() gets the activity
 * component from a lazily built ActivityComponentManager and lets it set the activity's fields,
 * guarded by a flag so this happens once. After super.onCreate the retained SavedStateHandleHolder
 * is fetched, and onDestroy clears it. The default ViewModel factory is routed through Hilt.
 */
package com.briretia.liveness.kyc;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvi.base.AbstractMviActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/** Base of {@link KycLivenessActivity} that sets up its Hilt injection. */
public abstract class KycLivenessActivityBase extends AbstractMviActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Read without the lock on the fast path; volatile makes the fully constructed manager visible
   * to threads that read it outside the lock.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private SavedStateHandleHolder retainedComponentHandle;
  private boolean injected = false;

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
    // Skipped unless the application implements dagger.hilt.internal.GeneratedComponentManager, and the handle then stays null.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      retainedComponentHandle = componentManager().getSavedStateHandleHolder();
      // Extras are set only while the holder reports itself invalid; a valid holder keeps the ones
      // it has.
      if (retainedComponentHandle.isInvalid()) {
        retainedComponentHandle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public final ActivityComponentManager componentManager() {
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

  /**
   * Protected so a subclass can return a different ActivityComponentManager; componentManager()
   * calls it at most once per activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Throws ClassCastException if the generated component does not implement KycLivenessInjector.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((KycLivenessInjector) generatedComponent())
          .injectActivity((KycLivenessActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
    // Null when the application is not a Hilt GeneratedComponentManager, since the lookup is then
    // skipped.
    if (retainedComponentHandle != null) {
      retainedComponentHandle.clear();
    }
  }
}
