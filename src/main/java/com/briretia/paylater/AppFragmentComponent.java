package com.briretia.paylater;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The fragment component. It injects the fragments whose bases cast their component to an
 * injector (PaylaterFragmentContract lists them) once those fragments are in the build; none of
 * them is yet.
 */
final class AppFragmentComponent implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent {
  final DaggerAppComponent app;
  final AppActivityComponent activityComponent;

  AppFragmentComponent(DaggerAppComponent app, AppActivityComponent activityComponent) {
    this.app = app;
    this.activityComponent = activityComponent;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return activityComponent.getHiltInternalFactoryFactory();
  }
}
