package com.briretia.paylater;

import android.app.Activity;
import android.os.Bundle;
import com.briretia.paylater.helper.popup.HomePopupHelper;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.briretia.DefaultAppBridge;
import com.briretia.commonbiz.flutter.AtomeFlutterBoostDelegate;
import com.briretia.commonbiz.service.AppsFlyerService;
import com.briretia.core.bridge.BridgeManager;
import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.hjq.toast.Toaster;

import java.lang.reflect.Method;

import javax.inject.Inject;

import moengage.MoEngageManager;
import payment.PaymentIntent;
import support.SecondaryHelper;

/**
 * The application. PaylaterApplicationBase injects the fields below (through PaylaterAppInjector)
 * before BaseApplication sets up the key-value storage and the router.
 */
public class PaylaterApp extends PaylaterApplicationBase {
  @Inject SecondaryHelper secondaryHelper;
  @Inject PaymentIntent paymentIntent;
  @Inject EnumTypesHelper enumTypesHelper;
  @Inject DeepLinkHandler deepLinkHandler;
  @Inject GoogleReCaptchaManager reCaptchaManager;
  @Inject MoEngageManager moEngageManager;
  @Inject AppsFlyerService appsFlyerService;
  @Inject AtomeFlutterBoostDelegate flutterBoostDelegate;

  @Override
  public void onCreate() {
    // The route indexes register before super.onCreate, whose ARouter.init (BaseApplication) loads
    // its interceptor service from them.
    registerRoutes();
    super.onCreate();
    // super.onCreate has injected the fields and set up storage and the router (BaseApplication).
    BridgeManager.getInstance().setAppBridge(DefaultAppBridge.INSTANCE);
    BridgeManager.getInstance().setLocaleConfig(AppLocaleConfig.INSTANCE);
    Toaster.init(this);
    DefaultAppBridge.INSTANCE.initPayments(this);
    registerActivityLifecycleCallbacks(new HomePopupCallbacks(((DaggerAppComponent) generatedComponent()).homePopupHelper()));
  }

  /** Hands each screen that comes to the top to the home pop-ups (broadcasts and the rest). */
  private static final class HomePopupCallbacks implements ActivityLifecycleCallbacks {
    private final HomePopupHelper homePopupHelper;

    HomePopupCallbacks(HomePopupHelper homePopupHelper) {
      this.homePopupHelper = homePopupHelper;
    }

    @Override
    public void onActivityResumed(Activity activity) {
      homePopupHelper.onActivityResumed(activity);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
  }

  /**
   * Hands the route indexes arouter-compiler generated (ARouter's own module first, then the
   * app's) to the hook ARouter's build plugin calls; ARouter's scan of dex files finds none here.
   */
  private static void registerRoutes() {
    try {
      Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
      register.setAccessible(true);
      for (String module : new String[] {"arouterapi", "app"}) {
        for (String index : new String[] {"Root", "Providers", "Interceptors"}) {
          String name = "com.alibaba.android.arouter.routes.ARouter$$" + index + "$$" + module;
          try {
            Class.forName(name);
          } catch (ClassNotFoundException e) {
            continue; // generated only where the build holds a route, provider or interceptor
          }
          register.invoke(null, name);
        }
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
