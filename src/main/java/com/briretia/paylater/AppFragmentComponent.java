/*
 * Each instance comes from AppActivityComponent's fragment builder and keeps that component
 * together with the app component. Fragment dependencies are read from app, while view-model
 * factories are passed up to the activity component. Fields are filled through each fragment's
 * MembersInjector static methods rather than by direct assignment.
 */
package com.briretia.paylater;

import com.briretia.paylater.moudle.main.ui.NewHomeFragment;
import com.briretia.paylater.moudle.main.ui.NewHomeFragmentInjector;
import com.briretia.paylater.moudle.main.ui.NewHomeFragmentMembersInjector;
import com.briretia.paylater.moudle.main.ui.NoMerchantHomeFragment;
import com.briretia.paylater.moudle.main.ui.NoMerchantHomeFragmentInjector;
import com.briretia.paylater.moudle.main.ui.NoMerchantHomeFragmentMembersInjector;
import com.briretia.paylater.widget.webview.ui.WebViewFragment;
import com.briretia.paylater.widget.webview.ui.WebViewFragmentInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The fragment component. It injects the fragments whose bases cast their component to an
 * injector (PaylaterFragmentContract lists them) once those fragments are in the build: so far
 * the two home tabs.
 */
final class AppFragmentComponent implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent, NewHomeFragmentInjector, NoMerchantHomeFragmentInjector,
    WebViewFragmentInjector {
  final DaggerAppComponent app;
  /**
   * Kept so getHiltInternalFactoryFactory() can defer to it.
   */
  final AppActivityComponent activityComponent;

  AppFragmentComponent(DaggerAppComponent app, AppActivityComponent activityComponent) {
    this.app = app;
    this.activityComponent = activityComponent;
  }

  @Override
  public void injectNewHomeFragment(NewHomeFragment fragment) {
    // The new home tab gets four app dependencies, each set by its own static call.
    NewHomeFragmentMembersInjector.injectCommonService(fragment, app.appsFlyerService());
    NewHomeFragmentMembersInjector.injectDeepLinkHandler(fragment, app.deepLinkHandler());
    NewHomeFragmentMembersInjector.injectGlobalConfig(fragment, app.globalConfigUtil());
    NewHomeFragmentMembersInjector.injectHomePopupHelper(fragment, app.homePopupHelper());
  }

  @Override
  public void injectNoMerchantHomeFragment(NoMerchantHomeFragment fragment) {
    // This tab gets only global config and the popup helper, two of the four that the new home tab
    // gets.
    NoMerchantHomeFragmentMembersInjector.injectGlobalConfig(fragment, app.globalConfigUtil());
    NoMerchantHomeFragmentMembersInjector.injectHomePopupHelper(fragment, app.homePopupHelper());
  }

  /** The web fragment (the Bills tab) declares no injected fields yet. */
  @Override
  public void injectWebViewFragment(WebViewFragment fragment) {
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Fragments use their activity's view-model setup, though each call still builds a new factory
    // there.
    return activityComponent.getHiltInternalFactoryFactory();
  }
}
