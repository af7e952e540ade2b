package com.briretia.paylater;

import com.briretia.paylater.challenge.task.ChallengeTaskHandler;
import com.briretia.paylater.moudle.main.ui.NewHomeFragment;
import com.briretia.paylater.moudle.main.ui.NewHomeFragmentMembersInjector;
import com.briretia.paylater.moudle.main.ui.NoMerchantHomeFragment;
import com.briretia.paylater.moudle.main.ui.NoMerchantHomeFragmentMembersInjector;
import com.briretia.paylater.weboffline.WebOfflineViewModel;
import com.briretia.paylater.widget.webview.ui.WebViewFragment;
import com.briretia.paylater.widget.webview.ui.WebViewFragmentMembersInjector;
import com.briretia.paylater.widget.webview.ui.sheet.AtomeCardInfoBottomSheet;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantRewardsPagesBottomSheet;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantRewardsPagesBottomSheetMembersInjector;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantSavePagesBottomSheet;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantSavePagesBottomSheetMembersInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * The fragment component: injects the fragments whose bases cast their component to an injector
 * and call it.
 */
final class AppFragmentComponent extends PaylaterFragmentContract {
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

  @Override
  public void injectNewHomeFragment(NewHomeFragment instance) {
    NewHomeFragmentMembersInjector.injectCommonService(instance, app.appsFlyerService());
    NewHomeFragmentMembersInjector.injectDeepLinkHandler(instance, app.deepLinkHandler());
    NewHomeFragmentMembersInjector.injectGlobalConfig(instance, app.globalConfigUtil());
    NewHomeFragmentMembersInjector.injectHomePopupHelper(instance, activityComponent.homePopupHelper());
  }

  @Override
  public void injectNoMerchantHomeFragment(NoMerchantHomeFragment instance) {
    NoMerchantHomeFragmentMembersInjector.injectGlobalConfig(instance, app.globalConfigUtil());
    NoMerchantHomeFragmentMembersInjector.injectHomePopupHelper(instance, activityComponent.homePopupHelper());
  }

  @Override
  public void injectWebViewFragment(WebViewFragment instance) {
    WebViewFragmentMembersInjector.injectAppsFlyerService(instance, app.appsFlyerService());
    WebViewFragmentMembersInjector.injectDeepLinkHandler(instance, app.deepLinkHandler());
    WebViewFragmentMembersInjector.injectDeviceInfoService(instance, app.deviceInfoService());
    WebViewFragmentMembersInjector.injectEnumTypesHelper(instance, app.enumTypesHelper());
    WebViewFragmentMembersInjector.injectGlobalConfigUtil(instance, app.globalConfigUtil());
    WebViewFragmentMembersInjector.injectApiService(instance, app.apiClient());
    WebViewFragmentMembersInjector.injectDebugLogger(instance, app.debugLogger());
    WebViewFragmentMembersInjector.injectMoEngageManager(instance, app.moEngageManager());
    WebViewFragmentMembersInjector.injectPaymentIntent(instance, app.paymentIntent());
    WebViewFragmentMembersInjector.injectUserRepo(instance, app.userRepo());
    WebViewFragmentMembersInjector.injectWebOfflineViewModel(instance, new WebOfflineViewModel());
    WebViewFragmentMembersInjector.injectChallengeTaskHandler(instance, new ChallengeTaskHandler());
  }

  @Override
  public void injectCardInfoSheet(AtomeCardInfoBottomSheet instance) {
  }

  @Override
  public void injectMerchantRewardsPagesSheet(MerchantRewardsPagesBottomSheet instance) {
    MerchantRewardsPagesBottomSheetMembersInjector.injectDeepLinkHandler(instance, app.deepLinkHandler());
  }

  @Override
  public void injectMerchantSavePagesSheet(MerchantSavePagesBottomSheet instance) {
    MerchantSavePagesBottomSheetMembersInjector.injectDeepLinkHandler(instance, app.deepLinkHandler());
  }
}
