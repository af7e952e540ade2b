/*
 * Holds the app-wide objects and hands out the child components. Most accessors build their object
 * on the first call and return the same one afterwards. loginRepo, settingViewModel and
 * exceptionReporter build a new one on every call, and injectSettingsActivity builds some of the
 * objects it hands over. The caching accessors all synchronize on this component, so concurrent
 * first calls still build one object, and an accessor that needs another object calls that
 * accessor while still holding the same reentrant lock. ApiFactory is built first whenever an
 * object needs it, and the other repositories and handlers take it.
 */
package com.briretia.paylater;

import android.app.Application;
import android.app.Service;

import biometric.IBiometricService;

import com.briretia.BiometricHelper;
import com.briretia.commonbiz.cache.GlobalConfigUtil;
import com.briretia.commonbiz.flutter.AtomeFlutterBoostDelegate;
import com.briretia.commonbiz.flutter.FlutterPageNavigator;
import com.briretia.commonbiz.service.AppsFlyerService;
import com.briretia.commonbiz.user.UserRepo;
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService;
import com.briretia.core.network.ApiFactory;
import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.briretia.GoogleIntegrityProvider;
import com.briretia.RemoteConfigRepository;
import com.briretia.core.network.ChuckInterceptorSingleton;
import com.briretia.paylater.moudle.credit.data.PersonalInfoRepo;
import com.briretia.paylater.moudle.login.data.LoginRepo;
import com.briretia.paylater.moudle.main.data.MainRepo;
import com.briretia.paylater.moudle.main.ui.settings.SettingsActivity;
import com.briretia.paylater.moudle.main.ui.settings.SettingsActivityInjector;
import com.briretia.paylater.moudle.main.ui.viewModel.SettingViewModel;
import com.briretia.paylater.service.message.data.PushMessageRepo;
import com.briretia.paylater.helper.popup.CampaignPopupEntryPoint;
import com.briretia.paylater.helper.popup.HomePopupHelper;
import com.briretia.paylater.moudle.kyc.BnplKycEvaluator;
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint;

import java.util.Collections;
import java.util.Set;

import appconfig.LocationConfigEntryPoint;
import appentry.ExceptionReporter;
import entrypoint.EventApiEntryPoint;
import entrypoint.EventEndpointConfig;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import io.sentry.Sentry;
import logging.DebugLogger;
import moengage.MoEngageManager;
import network.ApiClient;
import com.briretia.paylater.moudle.kyc.liveness.LivenessService;
import com.briretia.paylater.moudle.kyc.liveness.LivenessServiceProvider;
import payment.PaymentIntent;
import services.IRemoteConfigService;
import service.IntegrityProvider;
import service.PlayIntegrityUnavailable;
import support.SecondaryHelper;

/**
 * The application (singleton) component, written by hand in the form Hilt's processor gives it:
 * PaylaterApplicationBase builds it and injects the app through it; it creates the
 * activity-retained and service components. The objects it holds are made once, on first use.
 */
public final class DaggerAppComponent extends PaylaterDataContract
    implements MainViewModelEntryPoint, CampaignPopupEntryPoint, LocationConfigEntryPoint,
    SettingsActivityInjector, EventApiEntryPoint, LivenessServiceProvider {
  /**
   * Comes from the ApplicationContextModule given to Builder. It goes to ApiFactory,
   * DeviceInfoService and AppsFlyerService, and to init of the integrity provider.
   */
  final Application application;
  /**
   * Each cache field stays null until its accessor's first call and is read and written only
   * inside synchronized accessors.
   */
  private ApiFactory apiFactory;
  private GlobalConfigUtil globalConfigUtil;
  private UserRepo userRepo;
  private DeviceInfoService deviceInfoService;
  private AppsFlyerService appsFlyerService;
  private PaymentIntentImpl paymentIntent;
  private EnumTypesHelper enumTypesHelper;
  private DeepLinkHandler deepLinkHandler;
  private EventEndpointConfig eventEndpointConfig;
  private LivenessService livenessService;
  private GoogleReCaptchaManager reCaptchaManager;
  private MoEngageManager moEngageManager;
  private SecondaryHelper secondaryHelper;
  private AtomeFlutterBoostDelegate flutterBoostDelegate;
  private HomePopupHelper homePopupHelper;
  /**
   * Held as the repository class, but handed out only as IRemoteConfigService.
   */
  private RemoteConfigRepository remoteConfigService;
  private IntegrityProvider integrityProvider;
  private IBiometricService biometricService;

  private DaggerAppComponent(Application application) {
    this.application = application;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = applicationContextModule;
      return this;
    }

    /**
     * The module set through applicationContextModule(...) supplies the Application, so it must be
     * set before build().
     */
    public DaggerAppComponent build() {
      return new DaggerAppComponent(
          ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
    }
  }

  @Override
  public synchronized ApiFactory apiFactory() {
    // Many accessors below call this first, so they all share one factory and one client.
    if (apiFactory == null) apiFactory = new ApiFactory(application);
    return apiFactory;
  }

  /** The client the screens' mobileService / apiService fields take: ApiFactory's one. */
  ApiClient apiClient() {
    // Nothing is cached here: each call asks the shared factory.
    return apiFactory().client();
  }

  synchronized GlobalConfigUtil globalConfigUtil() {
    if (globalConfigUtil == null) globalConfigUtil = new GlobalConfigUtil(apiFactory());
    return globalConfigUtil;
  }

  @Override
  public synchronized UserRepo userRepo() {
    if (userRepo == null) userRepo = new UserRepo(apiFactory());
    return userRepo;
  }

  @Override
  public synchronized DeviceInfoService deviceInfoService() {
    if (deviceInfoService == null) deviceInfoService = new DeviceInfoService(application, apiFactory());
    return deviceInfoService;
  }

  synchronized AppsFlyerService appsFlyerService() {
    if (appsFlyerService == null) appsFlyerService = new AppsFlyerService(application);
    return appsFlyerService;
  }

  synchronized PaymentIntent paymentIntent() {
    if (paymentIntent == null) {
      paymentIntent = new PaymentIntentImpl();
      // The four injections run under the lock before the method returns. A second thread calling
      // paymentIntent() waits until all four fields are set, so it never sees a partly injected
      // object. The whole block runs once, so the BnplKycEvaluator is also made only once.
      PaymentIntentInjector.injectGlobalConfig(paymentIntent, globalConfigUtil());
      PaymentIntentInjector.injectEnumHelper(paymentIntent, enumTypesHelper());
      PaymentIntentInjector.injectKycEvaluator(paymentIntent, new BnplKycEvaluator());
      // The ApiFactory goes in under the name localStorageService.
      PaymentIntentInjector.injectLocalStorageService(paymentIntent, apiFactory());
    }
    return paymentIntent;
  }

  synchronized EnumTypesHelper enumTypesHelper() {
    if (enumTypesHelper == null) enumTypesHelper = new EnumTypesHelper();
    return enumTypesHelper;
  }

  DebugLogger debugLogger() {
    // Not cached here: DebugLogger hands back its own instance on every call.
    return DebugLogger.instance();
  }

  synchronized DeepLinkHandler deepLinkHandler() {
    if (deepLinkHandler == null) {
      // The constructor needs paymentIntent(), so a first call here may build the payment intent,
      // the global config and the enum helper as well. The fields after it are set under the same
      // lock, so other callers see the handler only once it is complete. The FlutterPageNavigator
      // is made once with the handler.
      deepLinkHandler = new DeepLinkHandler(apiFactory(), paymentIntent());
      deepLinkHandler.userRepo = userRepo();
      deepLinkHandler.service = appsFlyerService();
      deepLinkHandler.flutterPageRouter = new FlutterPageNavigator();
      deepLinkHandler.globalConfigUtil = globalConfigUtil();
      deepLinkHandler.enumTypesHelper = enumTypesHelper();
    }
    return deepLinkHandler;
  }

  synchronized HomePopupHelper homePopupHelper() {
    // PaylaterApp calls this in onCreate. Through deepLinkHandler() the first call can build much
    // of the object graph.
    if (homePopupHelper == null) homePopupHelper = new HomePopupHelper(userRepo(), deepLinkHandler(), globalConfigUtil());
    return homePopupHelper;
  }

  synchronized IRemoteConfigService remoteConfigService() {
    if (remoteConfigService == null) remoteConfigService = new RemoteConfigRepository();
    return remoteConfigService;
  }

  @Override
  public IRemoteConfigService settings() {
    // The same instance that remoteConfigService() caches.
    return remoteConfigService();
  }

  @Override
  public void injectSettingsActivity(SettingsActivity activity) {
    // Each call gives the activity a new interceptor and a new navigator, but the shared userRepo
    // and globalConfigUtil.
    activity.chuckInterceptor = new ChuckInterceptorSingleton();
    activity.userRepo = userRepo();
    activity.flutterPageRouter = new FlutterPageNavigator();
    activity.globalConfigUtil = globalConfigUtil();
  }

  @Override
  public SettingViewModel settingViewModel() {
    // Each call builds a new view model and new repositories. Only ApiFactory and UserRepo are
    // shared with the rest of the app.
    return new SettingViewModel(new LoginRepo(apiFactory(), new GoogleIntegrityProvider()), userRepo(),
        new MainRepo(apiFactory()), new PersonalInfoRepo(), new PushMessageRepo(), apiFactory());
  }

  synchronized GoogleReCaptchaManager reCaptchaManager() {
    if (reCaptchaManager == null) reCaptchaManager = new GoogleReCaptchaManager();
    return reCaptchaManager;
  }

  synchronized IntegrityProvider integrityProvider() {
    if (integrityProvider == null) {
      // The Play Integrity service can't answer here (no Play Store): its stand-in refuses.
      integrityProvider = new PlayIntegrityUnavailable();
      // init runs once, right after creation and while the lock is held, so no caller gets a
      // provider that init has not seen.
      integrityProvider.init(application);
    }
    return integrityProvider;
  }

  LoginRepo loginRepo() {
    // A new repository on each call, all of them sharing one integrity provider and one
    // ApiFactory.
    return new LoginRepo(apiFactory(), integrityProvider());
  }

  synchronized IBiometricService biometricService() {
    if (biometricService == null) biometricService = new BiometricHelper();
    return biometricService;
  }

  synchronized MoEngageManager moEngageManager() {
    if (moEngageManager == null) moEngageManager = new MoEngageManager();
    return moEngageManager;
  }

  synchronized SecondaryHelper secondaryHelper() {
    if (secondaryHelper == null) secondaryHelper = new SecondaryHelper();
    return secondaryHelper;
  }

  synchronized AtomeFlutterBoostDelegate flutterBoostDelegate() {
    if (flutterBoostDelegate == null) flutterBoostDelegate = new AtomeFlutterBoostDelegate();
    return flutterBoostDelegate;
  }

  @Override
  public void injectPaylaterApp(PaylaterApp app) {
    // Every argument comes from a caching accessor, so a repeated call injects the same instances
    // again. On the first call, paymentIntent() builds the payment intent that deepLinkHandler()
    // then reuses.
    PaylaterAppInjector.injectSecondaryHelper(app, secondaryHelper());
    PaylaterAppInjector.injectTypeHelper(app, paymentIntent());
    PaylaterAppInjector.injectEnumTypesHelper(app, enumTypesHelper());
    PaylaterAppInjector.injectDeepLinkHandler(app, deepLinkHandler());
    PaylaterAppInjector.injectReCaptchaManager(app, reCaptchaManager());
    PaylaterAppInjector.injectPrimaryHelper(app, moEngageManager());
    PaylaterAppInjector.injectCommonService(app, appsFlyerService());
    PaylaterAppInjector.injectFlutterBoostDelegate(app, flutterBoostDelegate());
  }

  @Override
  public synchronized EventEndpointConfig endpointConfig() {
    // Built once and kept, like the other cached objects.
    if (eventEndpointConfig == null) eventEndpointConfig = new EventEndpointConfig(new RemoteConfigRepository());
    return eventEndpointConfig;
  }

  @Override
  public synchronized LivenessService provide() {
    if (livenessService == null) livenessService = new LivenessService();
    return livenessService;
  }

  @Override
  public DeepLinkHandler getDeepLinkHandler() {
    return deepLinkHandler();
  }

  @Override
  public ExceptionReporter exceptionReporter() {
    // A new reporter on every call; each throwable it gets is passed to Sentry.captureException.
    return throwable -> Sentry.captureException(throwable);
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return Collections.emptySet();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Each build() returns a new retained component that holds this app component, so every
    // retained scope reaches the same cached objects.
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
      }

      @Override
      public ActivityRetainedComponent build() {
        return new AppRetainedComponent(DaggerAppComponent.this);
      }
    };
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    // Each build() returns a new, empty service component.
    return new ServiceComponentBuilder() {
      @Override
      public ServiceComponentBuilder service(Service service) {
        return this;
      }

      @Override
      public ServiceComponent build() {
        return new AppServiceComponent();
      }
    };
  }
}
