/*
 * Each instance keeps one retained lifecycle for as long as it lives and hands out a new
 * activity-component builder on every call. Every activity component it builds gets the app
 * component passed in at construction, so activities reach the app-wide objects through that
 * component.
 */
package com.briretia.paylater;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

/**
 * The activity-retained component, one per activity across configuration changes; it creates
 * the activity components.
 */
final class AppRetainedComponent extends PaylaterAppContract {
  /**
   * Passed to every activity component built below.
   */
  final DaggerAppComponent app;
  private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

  AppRetainedComponent(DaggerAppComponent app) {
    this.app = app;
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return lifecycle;
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    // activity(...) must run before build(), which passes on the activity last set.
    return new ActivityComponentBuilder() {
      private Activity activity;

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
      }

      @Override
      public ActivityComponent build() {
        return new AppActivityComponent(app, activity);
      }
    };
  }
}
