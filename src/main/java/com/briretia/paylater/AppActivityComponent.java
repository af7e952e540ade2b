/*
 * One instance serves one Activity and pulls each dependency from the app component at the moment
 * a screen is injected. Objects built here with new belong to that screen alone. Fragment
 * components built from it keep a reference back to it, and view-model factories for both come
 * from getHiltInternalFactoryFactory(). Screens with their own injector interface get a dedicated
 * method, while screens on the shared bases go through injectBaseActivity() or
 * injectBaseFragment(), which choose fields by runtime class.
 */
package com.briretia.paylater;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.briretia.commonbiz.mvvm.base.BaseActivity;
import com.briretia.commonbiz.mvvm.base.BaseFragment;
import com.briretia.commonbiz.mvvm.base.MvvmBaseInjector;
import com.briretia.paylater.challenge.task.LoginTaskFactory;
import com.briretia.paylater.moudle.login.ui.LoginFragment;
import com.briretia.paylater.moudle.login.ui.OTPVerifyActivity;
import com.briretia.paylater.moudle.paypassword.create.PasscodeActivity;
import com.briretia.paylater.moudle.login.ui.VerifyFragment;
import com.briretia.paylater.moudle.login_new.LoginManager;
import com.briretia.paylater.moudle.login_new.LoginNewActivity;
import com.briretia.paylater.challenge.ChallengeRepo;
import com.briretia.paylater.challenge.task.ForgotTaskFactory;
import com.briretia.paylater.moudle.email.check.EmailCheckActivity;
import com.briretia.paylater.moudle.email.check.EmailCheckComponent;
import com.briretia.paylater.moudle.email.data.EmailRepo;
import com.briretia.paylater.moudle.email.edit.EmailEditActivity;
import com.briretia.paylater.moudle.email.edit.EmailEditComponent;
import com.briretia.paylater.challenge.task.RequestGlobalUserInfoTaskFactory;
import com.briretia.paylater.moudle.passcode.PasscodeNewActivity;
import inject.AppViewModelFactory;
import com.briretia.paylater.service.message.FirebaseToken;

import java.util.Collections;
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler;
import com.briretia.paylater.challenge.task.ChallengeTaskManager;
import com.briretia.paylater.moudle.main.ui.MainActivity;
import com.briretia.paylater.moudle.main.ui.MainActivityInjector;
import com.briretia.paylater.moudle.main.ui.NearByFlutterActivity;
import com.briretia.paylater.moudle.main.ui.NearByFlutterActivityComponent;
import com.briretia.paylater.moudle.merchant.ui.MerchantHomePageV3Activity;
import com.briretia.paylater.moudle.scan.PaymentCodeActivity;
import com.briretia.commonbiz.deeplink.PaymentRequestMiddlePageActivity;
import com.briretia.paylater.weboffline.WebOfflineViewModel;
import tracking.AnalyticsHelper;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import injector.Injector;
import com.briretia.biometrics.kyc.KYCLivenessActivity;
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle;
import com.briretia.paylater.moudle.kyc.ocr.OcrCameraService;
import com.briretia.paylater.moudle.kyc.ocr.OcrModuleActivity;
import com.briretia.paylater.moudle.kyc.ocr.iqa.OcrCameraWithIqaFragment;
import com.briretia.paylater.moudle.kyc.ocr.iqa.OcrWithIqaActivity;
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrFragmentInjector;
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrWebOfflineFragment;
import com.briretia.moudle.credit.ui.MyInfoConfirmationActivity;
import com.briretia.paylater.moudle.kyc.ocr.VerifyIdentityActivity;
import com.briretia.RemoteConfigRepository;
import com.briretia.paylater.challenge.task.WebTaskProvider;
import com.briretia.paylater.moudle.debug.DebugActivity;
import com.briretia.paylater.moudle.debug.DebugActivityComponent;
import com.briretia.paylater.moudle.debug.DebugActivityInjector;
import com.briretia.paylater.moudle.debug.DebugQRScanActivity;
import com.briretia.paylater.moudle.debug.DebugQRScanComponent;
import com.briretia.paylater.moudle.debug.offline.OfflineDebugActivity;
import com.briretia.paylater.moudle.debug.offline.OfflineDebugActivityInjector;
import com.briretia.paylater.moudle.debug.offline.OfflineDebugComponent;
import com.briretia.paylater.weboffline.OfflineDebugViewModel;
import com.briretia.paylater.weboffline.WebOfflineViewModel;
import com.briretia.paylater.widget.webview.ui.WebViewActivity;
import com.briretia.paylater.widget.webview.ui.WebViewActivityInjector;
import com.briretia.biometrics.data.LivenessRepo;
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageFragmentInjector;
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageOfflineFragment;
import io.sentry.Sentry;

/**
 * The activity component: creates the fragment components and the screens' view-model factory.
 * It injects the screens whose bases cast their component to an injector (PaylaterSharedContract
 * lists them) once those screens are in the build: so far the main screen, and the screens and
 * fragments on the data-bound bases (MvvmBaseInjector).
 */
final class AppActivityComponent implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, MainActivityInjector, Injector.Target,
    MvvmBaseInjector, WebViewActivityInjector, DebugActivityComponent, DebugQRScanComponent, OfflineDebugComponent,
    NearByFlutterActivityComponent, KycLandingPageFragmentInjector,
    EmailCheckComponent, EmailEditComponent,
    OcrFragmentInjector {
  /**
   * Source of every shared dependency; each method below calls it afresh and nothing is cached
   * here.
   */
  final DaggerAppComponent app;
  /**
   * Used by injectBaseFragment() so that the camera fragment's ProcessKycResultHandle gets this
   * activity, not one read from the fragment.
   */
  final Activity activity;

  AppActivityComponent(DaggerAppComponent app, Activity activity) {
    this.app = app;
    this.activity = activity;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Every call builds a new factory. The ViewModelComponentBuilder keeps neither the handle nor
    // the lifecycle, and AppFragmentComponent delegates here, so fragments get the same setup.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
        Collections.<String>emptySet(), new ViewModelComponentBuilder() {
          @Override
          public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            // Returns itself so the chained builder calls still reach build().
            return this;
          }

          @Override
          public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            return this;
          }

          @Override
          public ViewModelComponent build() {
            // Each build() makes a fresh AppViewModelComponent with no arguments, so the handle
            // and lifecycle passed earlier never reach it.
            return new AppViewModelComponent();
          }
        });
  }

  @Override
  public void injectMainActivity(MainActivity activity) {
    // No assignment here reads another field, so their order doesn't matter.
    activity.deepLinkHandler = app.deepLinkHandler();
    activity.paymentIntentHelper = app.paymentIntent();
    activity.homePopupHelper = app.homePopupHelper();
    activity.appsFlyer = app.appsFlyerService();
    // AnalyticsHelper, WebOfflineViewModel, AtomeMethodCallHandler and ChallengeTaskManager are
    // new for each injection, unlike the values taken from app.
    activity.analyticsHelper = new AnalyticsHelper();
    activity.globalConfigUtil = app.globalConfigUtil();
    activity.userRepo = app.userRepo();
    activity.webOfflineViewModel = new WebOfflineViewModel();
    activity.atomeMethodCallHandler = new AtomeMethodCallHandler();
    activity.remoteConfigService = app.remoteConfigService();
    // A ChallengeTaskManager fills the field named flutterTaskFactory.
    activity.flutterTaskFactory = new ChallengeTaskManager();
    activity.deviceInfoService = app.deviceInfoService();
    activity.moengageManager = app.moEngageManager();
    activity.mobileService = app.apiClient();
  }

  @Override
  public void injectNearByFlutterActivity(NearByFlutterActivity activity) {
    // The nearby screen needs only the method-call handler; a new one is made for each injection
    // and isn't shared with MainActivity's.
    activity.atomeMethodCallHandler = new AtomeMethodCallHandler();
  }

  @Override
  public void injectEmailCheckActivity(EmailCheckActivity activity) {
    // Each injection builds its own EmailRepo over apiFactory(), so the check and edit screens
    // never share one.
    activity.emailRepo = new EmailRepo(app.apiFactory());
    activity.userRepo = app.userRepo();
  }

  @Override
  public void injectEmailEditActivity(EmailEditActivity activity) {
    activity.emailRepo = new EmailRepo(app.apiFactory());
    activity.userRepo = app.userRepo();
  }

  /**
   * Only the first instanceof match runs, so a class that extends two listed screens gets only the
   * earlier branch, and a BaseActivity of any unlisted type is left as it is.
   */
  @Override
  public void injectBaseActivity(BaseActivity<?> activity) {
    if (activity instanceof LoginNewActivity) {
      LoginNewActivity login = (LoginNewActivity) activity;
      // The login screen is filled through setters, and its LoginManager and LoginTaskFactory are
      // new for each injection.
      login.setLoginManager(new LoginManager(app.userRepo()));
      login.setDeepLinkHandler(app.deepLinkHandler());
      login.setLoginTaskFactory(new LoginTaskFactory(app.loginRepo(), app.reCaptchaManager()));
    } else if (activity instanceof OTPVerifyActivity) {
      ((OTPVerifyActivity) activity).setIBiometricService(app.biometricService());
    } else if (activity instanceof MerchantHomePageV3Activity) {
      // Merchant home gets deep links, global config and one more app service, all through
      // setters.
      MerchantHomePageV3Activity merchant = (MerchantHomePageV3Activity) activity;
      merchant.setDeepLinkHandler(app.deepLinkHandler());
      merchant.setGlobalConfigUtil(app.globalConfigUtil());
      merchant.setAppsFlyer(app.appsFlyerService());
    } else if (activity instanceof PaymentRequestMiddlePageActivity) {
      PaymentRequestMiddlePageActivity screen = (PaymentRequestMiddlePageActivity) activity;
      screen.paymentIntentHelper = app.paymentIntent();
      screen.deepLinkHandler = app.deepLinkHandler();
    } else if (activity instanceof PaymentCodeActivity) {
      PaymentCodeActivity screen = (PaymentCodeActivity) activity;
      screen.globalConfigUtil = app.globalConfigUtil();
      screen.paymentIntentHelper = app.paymentIntent();
    } else if (activity instanceof PasscodeActivity) {
      ((PasscodeActivity) activity).setIBiometricService(app.biometricService());
      ((PasscodeActivity) activity).setDeepLinkHandler(app.deepLinkHandler());
    } else if (activity instanceof PasscodeNewActivity) {
      PasscodeNewActivity passcode = (PasscodeNewActivity) activity;
      // One FirebaseToken is made and handed both to setLifecycleViewModelFactory and to
      // RequestGlobalUserInfoTaskFactory, so both hold the same object; making two would split
      // them.
      FirebaseToken firebaseToken = new FirebaseToken(app.apiFactory());
      // A new AppViewModelFactory, built directly rather than taken from app.
      passcode.setViewModelFactory(new AppViewModelFactory());
      passcode.setServiceProvider(app.appsFlyerService());
      passcode.setGlobalConfig(app.globalConfigUtil());
      passcode.setDeviceInfoService(app.deviceInfoService());
      // The token also serves as the lifecycle view-model factory, so its type must fit what this
      // setter takes.
      passcode.setLifecycleViewModelFactory(firebaseToken);
      passcode.setUserRepo(app.userRepo());
      passcode.setRequestGlobalUserInfoTaskFactory(new RequestGlobalUserInfoTaskFactory(app.userRepo(), app.globalConfigUtil(),
          firebaseToken, app.appsFlyerService(), app.deviceInfoService(), app.biometricService()));
      // The forgot flow gets a fresh ChallengeRepo over apiFactory(), wrapped in its own
      // ForgotTaskFactory.
      passcode.setForgotTaskFactory(new ForgotTaskFactory(new ChallengeRepo(app.apiFactory())));
    } else if (activity instanceof OcrModuleActivity) {
      // The two OCR screens get the same two fields in separate branches, because instanceof has
      // to match each type.
      OcrModuleActivity screen = (OcrModuleActivity) activity;
      screen.paymentIntentHelper = app.paymentIntent();
      screen.globalConfigUtil = app.globalConfigUtil();
    } else if (activity instanceof OcrWithIqaActivity) {
      OcrWithIqaActivity screen = (OcrWithIqaActivity) activity;
      screen.paymentIntentHelper = app.paymentIntent();
      screen.globalConfigUtil = app.globalConfigUtil();
    } else if (activity instanceof MyInfoConfirmationActivity) {
      MyInfoConfirmationActivity screen = (MyInfoConfirmationActivity) activity;
      screen.deviceInfoService = app.deviceInfoService();
      screen.paymentIntentHelper = app.paymentIntent();
      // The cast needs app.paymentIntent() to be a PaymentIntentImpl; any other implementation
      // throws ClassCastException during injection, and the same holds at each such cast below.
      screen.processKycResultHandle = new ProcessKycResultHandle(activity, (PaymentIntentImpl) app.paymentIntent(),
          app.appsFlyerService(), app.enumTypesHelper(), app.deepLinkHandler());
      screen.userRepo = app.userRepo();
      screen.globalConfigUtil = app.globalConfigUtil();
      // The field named service takes the same app service that the KYC handler above received.
      screen.service = app.appsFlyerService();
    } else if (activity instanceof VerifyIdentityActivity) {
      VerifyIdentityActivity screen = (VerifyIdentityActivity) activity;
      screen.paymentIntentHelper = app.paymentIntent();
      screen.globalConfigUtil = app.globalConfigUtil();
      screen.deviceInfoService = app.deviceInfoService();
      screen.commonService = app.appsFlyerService();
      // The handler is built from the screen itself, which here is the parameter activity, not
      // this component's field.
      screen.processHandler = new ProcessKycResultHandle(activity, (PaymentIntentImpl) app.paymentIntent(),
          app.appsFlyerService(), app.enumTypesHelper(), app.deepLinkHandler());
    }
  }

  @Override
  public void injectBaseFragment(BaseFragment fragment) {
    // As with activities, the first matching type wins, and other BaseFragment types get nothing.
    if (fragment instanceof VerifyFragment) {
      VerifyFragment verify = (VerifyFragment) fragment;
      verify.setGlobalConfigUtil(app.globalConfigUtil());
      // The verify and login fragments each get a new FirebaseToken, so the two never share one.
      verify.setFirebaseToken(new FirebaseToken(app.apiFactory()));
      verify.setAppsFlyer(app.appsFlyerService());
      verify.setDeviceInfoService(app.deviceInfoService());
      verify.setIBiometricService(app.biometricService());
    } else if (fragment instanceof LoginFragment) {
      LoginFragment login = (LoginFragment) fragment;
      login.setGlobalConfigUtil(app.globalConfigUtil());
      login.setFirebaseToken(new FirebaseToken(app.apiFactory()));
      login.setAppsFlyer(app.appsFlyerService());
      login.setDeviceInfoService(app.deviceInfoService());
      login.setIBiometricService(app.biometricService());
    } else if (fragment instanceof OcrCameraWithIqaFragment) {
      OcrCameraWithIqaFragment camera = (OcrCameraWithIqaFragment) fragment;
      // There is no activity parameter here, so this uses the component's own activity field, the
      // one it was created for.
      camera.processHandler = new ProcessKycResultHandle(activity, (PaymentIntentImpl) app.paymentIntent(),
          app.appsFlyerService(), app.enumTypesHelper(), app.deepLinkHandler());
      // A new OcrCameraService for each injected fragment.
      camera.ocrCameraService = new OcrCameraService();
      camera.paymentIntentHelper = app.paymentIntent();
    }
  }

  @Override
  public void injectOcrWebOfflineFragment(OcrWebOfflineFragment fragment) {
    fragment.injectedDeepLinkHandler = app.deepLinkHandler();
    fragment.dependency = app.appsFlyerService();
    // requireActivity() throws IllegalStateException when the fragment isn't attached, so this
    // injection must run while it is.
    fragment.processKycResultHandle = new ProcessKycResultHandle(fragment.requireActivity(), (PaymentIntentImpl) app.paymentIntent(),
        app.appsFlyerService(), app.enumTypesHelper(), app.deepLinkHandler());
  }

  @Override
  public void injectKycLandingPageOfflineFragment(KycLandingPageOfflineFragment fragment) {
    // The landing fragment is filled directly, and it is the only place here that builds a
    // LivenessRepo.
    fragment.injectedDeepLinkHandler = app.deepLinkHandler();
    fragment.globalConfigUtil = app.globalConfigUtil();
    fragment.commonService = app.appsFlyerService();
    fragment.deviceInfoService = app.deviceInfoService();
    // The mobile service field is a lambda that sends each throwable it is given to
    // Sentry.captureException.
    fragment.mobileService = throwable -> Sentry.captureException(throwable);
    fragment.userRepo = app.userRepo();
    fragment.paymentIntentHelper = app.paymentIntent();
    fragment.enumTypesHelper = app.enumTypesHelper();
    fragment.livenessRepo = new LivenessRepo(app.apiFactory());
  }

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    // Each builder, and each build() on it, yields a new fragment component tied to this activity
    // component.
    return new FragmentComponentBuilder() {
      @Override
      public FragmentComponentBuilder fragment(Fragment fragment) {
        // The fragment passed in isn't kept; the component built doesn't depend on which fragment
        // asked.
        return this;
      }

      @Override
      public FragmentComponent build() {
        // The new component keeps app and this activity component, and later uses the latter for
        // its view-model factory.
        return new AppFragmentComponent(app, AppActivityComponent.this);
      }
    };
  }

  @Override
  public void inject(Activity activity) {
    // Only KYCLivenessActivity is handled; any other activity passed here is left untouched.
    if (activity instanceof KYCLivenessActivity) {
      KYCLivenessActivity screen = (KYCLivenessActivity) activity;
      screen.paymentIntentHelper = app.paymentIntent();
      screen.processKycResultHandle = new ProcessKycResultHandle(activity, (PaymentIntentImpl) app.paymentIntent(),
          app.appsFlyerService(), app.enumTypesHelper(), app.deepLinkHandler());
    }
  }

  @Override
  public void injectActivity(WebViewActivity activity) {
    activity.userRepo = app.userRepo();
    activity.appsFlyer = app.appsFlyerService();
    activity.deepLinkHandler = app.deepLinkHandler();
    activity.globalConfigUtil = app.globalConfigUtil();
    // A WebOfflineViewModel of its own, separate from the ones MainActivity and DebugActivity
    // receive.
    activity.webOfflineViewModel = new WebOfflineViewModel();
    activity.deviceInfoService = app.deviceInfoService();
    // The same Sentry forwarding as the KYC landing fragment, as a separate lambda.
    activity.iMobileService = throwable -> Sentry.captureException(throwable);
    activity.paymentIntent = app.paymentIntent();
    activity.enumTypesHelper = app.enumTypesHelper();
    activity.iRemoteConfigService = app.remoteConfigService();
    activity.moEngageManager = app.moEngageManager();
    // A new WebTaskProvider for each web screen.
    activity.webTask = new WebTaskProvider();
  }

  @Override
  public void injectDebugActivity(DebugActivity activity) {
    // Debug fields go through DebugActivityInjector's static methods instead of direct assignment,
    // each call setting one dependency.
    DebugActivityInjector.injectAppConfigProvider(activity, app.remoteConfigService());
    DebugActivityInjector.injectDebugLogger(activity, app.debugLogger());
    DebugActivityInjector.injectDeepLinkHandler(activity, app.deepLinkHandler());
    DebugActivityInjector.injectDeviceInfoService(activity, app.deviceInfoService());
    DebugActivityInjector.injectEnumTypesHelper(activity, app.enumTypesHelper());
    DebugActivityInjector.injectUserRepo(activity, app.userRepo());
    DebugActivityInjector.injectWebOfflineViewModel(activity, new WebOfflineViewModel());
  }

  /** The debug QR scanner has no fields to fill. */
  @Override
  public void injectDebugQRScanActivity(DebugQRScanActivity activity) {
  }

  @Override
  public void injectOfflineDebugActivity(OfflineDebugActivity activity) {
    // The offline debug screen gets a new OfflineDebugViewModel on each injection, through its
    // injector's static method.
    OfflineDebugActivityInjector.injectOfflineDebugViewModel(activity, new OfflineDebugViewModel());
  }
}
