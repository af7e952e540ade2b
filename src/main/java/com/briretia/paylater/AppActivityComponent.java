package com.briretia.paylater;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.briretia.commonbiz.flutter.AtomeMethodCallHandler;
import com.briretia.liveness.ivs.IvsLivenessActivity;
import com.briretia.liveness.ivs.IvsLivenessFieldInjector;
import com.briretia.liveness.kyc.KycLivenessActivity;
import com.briretia.liveness.kyc.KycLivenessFieldInjector;
import com.briretia.paylater.challenge.task.ChallengeTaskHandler;
import com.briretia.paylater.challenge.task.ChallengeTaskManager;
import com.briretia.paylater.helper.popup.HomePopupHelper;
import com.briretia.paylater.moudle.common.ImportantNoticeActivity;
import com.briretia.paylater.moudle.common.ImportantNoticeInjector;
import com.briretia.paylater.moudle.debug.DebugActivity;
import com.briretia.paylater.moudle.debug.DebugActivityInjector;
import com.briretia.paylater.moudle.debug.DebugQRScanActivity;
import com.briretia.paylater.moudle.debug.offline.OfflineDebugActivity;
import com.briretia.paylater.moudle.debug.offline.OfflineDebugActivityInjector;
import com.briretia.paylater.moudle.email.check.EmailCheckActivity;
import com.briretia.paylater.moudle.email.edit.EmailEditActivity;
import com.briretia.paylater.moudle.kyc.KycSubmissionResponseHandler;
import com.briretia.paylater.moudle.main.ui.BaseFlutterActivity;
import com.briretia.paylater.moudle.main.ui.BaseFlutterActivityMembersInjector;
import com.briretia.paylater.moudle.main.ui.EnhancedKycActivity;
import com.briretia.paylater.moudle.main.ui.EnhancedKycActivityMembersInjector;
import com.briretia.paylater.moudle.main.ui.MainActivity;
import com.briretia.paylater.moudle.main.ui.MainActivityMembersInjector;
import com.briretia.paylater.moudle.main.ui.NearByFlutterActivity;
import com.briretia.paylater.moudle.main.ui.PersonalInfoEntryActivity;
import com.briretia.paylater.moudle.main.ui.SavingManagementFlutterActivity;
import com.briretia.paylater.weboffline.OfflineDebugViewModel;
import com.briretia.paylater.weboffline.WebOfflineViewModel;
import com.briretia.paylater.widget.webview.ui.KYCOfflineWebViewActivity;
import com.briretia.paylater.widget.webview.ui.KYCOfflineWebViewActivityMembersInjector;
import com.briretia.paylater.widget.webview.ui.WebViewActivity;
import com.briretia.paylater.widget.webview.ui.WebViewActivityMembersInjector;

import java.util.Collections;

import config.AppConfigProvider;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import storage.LocalStorageService;

/**
 * The activity component: injects the screens whose bases cast their component to an injector
 * and call it, and creates the fragment components. Objects without a scope are made anew for
 * each injection; the application's singletons come from {@link DaggerAppComponent}.
 */
final class AppActivityComponent extends PaylaterSharedContract {
  final DaggerAppComponent app;
  final Activity activity;

  AppActivityComponent(DaggerAppComponent app, Activity activity) {
    this.app = app;
    this.activity = activity;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
        Collections.<String>emptySet(), new ViewModelComponentBuilder() {
          @Override
          public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            return this;
          }

          @Override
          public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            return this;
          }

          @Override
          public ViewModelComponent build() {
            return new AppViewModelComponent();
          }
        });
  }

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    return new FragmentComponentBuilder() {
      @Override
      public FragmentComponentBuilder fragment(Fragment fragment) {
        return this;
      }

      @Override
      public FragmentComponent build() {
        return new AppFragmentComponent(app, AppActivityComponent.this);
      }
    };
  }

  @Override
  public void injectMainActivity(MainActivity instance) {
    MainActivityMembersInjector.injectLocalStorageService(instance, new LocalStorageService());
    MainActivityMembersInjector.injectCommonService(instance, app.appsFlyerService());
    MainActivityMembersInjector.injectMethodCallHandler(instance, new AtomeMethodCallHandler());
    MainActivityMembersInjector.injectDeepLinkHandler(instance, app.deepLinkHandler());
    MainActivityMembersInjector.injectDeviceInfoService(instance, app.deviceInfoService());
    MainActivityMembersInjector.injectChallengeTaskManager(instance, new ChallengeTaskManager());
    MainActivityMembersInjector.injectGlobalConfig(instance, app.globalConfigUtil());
    MainActivityMembersInjector.injectHomePopupHelper(instance, homePopupHelper());
    MainActivityMembersInjector.injectApiService(instance, app.apiClient());
    MainActivityMembersInjector.injectSessionService(instance, app.moEngageManager());
    MainActivityMembersInjector.injectFeatureFlagService(instance, app.paymentIntent());
    MainActivityMembersInjector.injectNetworkService(instance, app.debugLogger());
    MainActivityMembersInjector.injectUserRepo(instance, app.userRepo());
    MainActivityMembersInjector.injectWebOfflineViewModel(instance, new WebOfflineViewModel());
  }

  @Override
  public void injectEnhancedKycActivity(EnhancedKycActivity instance) {
    EnhancedKycActivityMembersInjector.injectGlobalConfig(instance, app.globalConfigUtil());
    EnhancedKycActivityMembersInjector.injectFeatureFlagService(instance, app.paymentIntent());
  }

  @Override
  public void injectDebugActivity(DebugActivity instance) {
    DebugActivityInjector.injectAppConfigProvider(instance, new AppConfigProvider());
    DebugActivityInjector.injectDebugLogger(instance, app.debugLogger());
    DebugActivityInjector.injectDeepLinkHandler(instance, app.deepLinkHandler());
    DebugActivityInjector.injectDeviceInfoService(instance, app.deviceInfoService());
    DebugActivityInjector.injectEnumTypesHelper(instance, app.enumTypesHelper());
    DebugActivityInjector.injectUserRepo(instance, app.userRepo());
    DebugActivityInjector.injectWebOfflineViewModel(instance, new WebOfflineViewModel());
  }

  @Override
  public void injectDebugQRScanActivity(DebugQRScanActivity instance) {
  }

  @Override
  public void injectOfflineDebugActivity(OfflineDebugActivity instance) {
    OfflineDebugActivityInjector.injectOfflineDebugViewModel(instance, new OfflineDebugViewModel());
  }

  @Override
  public void injectEmailEditActivity(EmailEditActivity instance) {
  }

  @Override
  public void injectEmailCheckActivity(EmailCheckActivity instance) {
  }

  @Override
  public void injectImportantNoticeActivity(ImportantNoticeActivity instance) {
    ImportantNoticeInjector.injectDeepLinkHandler(instance, app.deepLinkHandler());
  }

  @Override
  public void injectPersonalInfoEntryActivity(PersonalInfoEntryActivity instance) {
  }

  @Override
  public void injectNearByFlutterActivity(NearByFlutterActivity instance) {
    injectBaseFlutterActivity(instance);
  }

  @Override
  public void injectSavingManagementFlutterActivity(SavingManagementFlutterActivity instance) {
    injectBaseFlutterActivity(instance);
  }

  @Override
  public void injectActivity(WebViewActivity instance) {
    injectWebViewActivity(instance);
  }

  /** Fills the WebViewActivity fields it inherits, then its own. */
  @Override
  public void injectKycOfflineActivity(KYCOfflineWebViewActivity instance) {
    injectWebViewActivity(instance);
    KYCOfflineWebViewActivityMembersInjector.injectMethodCallHandler(instance, new AtomeMethodCallHandler());
    KYCOfflineWebViewActivityMembersInjector.injectKycSubmissionResponseHandler(instance, new KycSubmissionResponseHandler());
  }

  @Override
  public void injectActivity(KycLivenessActivity instance) {
    KycLivenessFieldInjector.injectGlobalConfig(instance, app.globalConfigUtil());
    KycLivenessFieldInjector.injectSubmissionHandler(instance, new KycSubmissionResponseHandler());
    KycLivenessFieldInjector.injectBridge(instance, app.paymentIntent());
    KycLivenessFieldInjector.injectFlutterHandler(instance, new AtomeMethodCallHandler());
  }

  @Override
  public void injectActivity(IvsLivenessActivity instance) {
    IvsLivenessFieldInjector.injectGlobalConfig(instance, app.globalConfigUtil());
  }

  HomePopupHelper homePopupHelper() {
    return new HomePopupHelper(app.userRepo(), app.deepLinkHandler(), app.globalConfigUtil());
  }

  private void injectBaseFlutterActivity(BaseFlutterActivity instance) {
    BaseFlutterActivityMembersInjector.injectMethodCallHandler(instance, new AtomeMethodCallHandler());
    BaseFlutterActivityMembersInjector.injectDeepLinkHandler(instance, app.deepLinkHandler());
    BaseFlutterActivityMembersInjector.injectEnumTypesHelper(instance, app.enumTypesHelper());
    BaseFlutterActivityMembersInjector.injectChallengeTaskManager(instance, new ChallengeTaskManager());
    BaseFlutterActivityMembersInjector.injectUserRepo(instance, app.userRepo());
  }

  private void injectWebViewActivity(WebViewActivity instance) {
    WebViewActivityMembersInjector.injectAppsFlyerService(instance, app.appsFlyerService());
    WebViewActivityMembersInjector.injectDeepLinkHandler(instance, app.deepLinkHandler());
    WebViewActivityMembersInjector.injectDeviceInfoService(instance, app.deviceInfoService());
    WebViewActivityMembersInjector.injectEnumTypesHelper(instance, app.enumTypesHelper());
    WebViewActivityMembersInjector.injectGlobalConfigUtil(instance, app.globalConfigUtil());
    WebViewActivityMembersInjector.injectApiService(instance, app.apiClient());
    WebViewActivityMembersInjector.injectDebugLogger(instance, app.debugLogger());
    WebViewActivityMembersInjector.injectMoEngageManager(instance, app.moEngageManager());
    WebViewActivityMembersInjector.injectPaymentIntent(instance, app.paymentIntent());
    WebViewActivityMembersInjector.injectUserRepo(instance, app.userRepo());
    WebViewActivityMembersInjector.injectWebOfflineViewModel(instance, new WebOfflineViewModel());
    WebViewActivityMembersInjector.injectChallengeTaskHandler(instance, new ChallengeTaskHandler());
  }
}
