package com.briretia.paylater;

import com.briretia.commonbiz.application.BaseApplication;

import io.sentry.android.core.performance.AppStartMetrics;

import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

/** Base of {@link PaylaterApp} that holds the application component and injects the app. */
public abstract class PaylaterApplicationBase extends BaseApplication implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The builder runs only inside get(), so the component is built when dagger.hilt.android.internal.managers.ApplicationComponentManager asks for it, not
   * when this field is initialized.
   */
  private final dagger.hilt.android.internal.managers.ApplicationComponentManager componentHolder = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder()
          .applicationContextModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(PaylaterApplicationBase.this))
          .build();
    }
  });

  public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager() {
    return componentHolder;
  }

  @Override
  public void onCreate() {
    AppStartMetrics.onApplicationCreate(this);
    injectApplication();
    super.onCreate();
    AppStartMetrics.onApplicationPostCreate(this);
  }
  protected void injectApplication() {
    // Guards against a second injection if this method is called again on the same instance.
    if (!injected) {
      injected = true;
      ((PaylaterAppComponentInjector) generatedComponent()).injectPaylaterApp((PaylaterApp) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
