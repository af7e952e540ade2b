package com.briretia.paylater;

import com.briretia.commonbiz.application.BaseApplication;

import io.sentry.android.core.performance.AppStartMetrics;

import kd.e_2;

import md.c_2;

/** Base of {@link PaylaterApp} that holds the application component and injects the app. */
public abstract class PaylaterApplicationBase extends BaseApplication implements c_2 {
  private boolean injected = false;

  /**
   * The builder runs only inside get(), so the component is built when kd.d_2 asks for it, not
   * when this field is initialized.
   */
  private final kd.d_2 componentHolder = new kd.d_2(new e_2() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder()
          .applicationContextModule(new ld.a_2(PaylaterApplicationBase.this))
          .build();
    }
  });

  public final kd.d_2 getComponentHolder() {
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
      ((PaylaterAppComponentInjector) generatedComponent()).injectPaylaterApp((PaylaterApp) md.e_2.a(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentHolder().generatedComponent();
  }
}
