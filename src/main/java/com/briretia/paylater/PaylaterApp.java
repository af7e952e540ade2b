package com.briretia.paylater;

import com.briretia.DefaultAppBridge;
import com.briretia.commonbiz.flutter.AtomeFlutterBoostDelegate;
import com.briretia.commonbiz.service.AppsFlyerService;
import com.briretia.core.bridge.BridgeManager;
import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager;
import com.briretia.paylater.deeplink.DeepLinkHandler;
import com.hjq.toast.Toaster;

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
    super.onCreate();
    // super.onCreate has injected the fields and set up storage and the router (BaseApplication);
    // the route groups register after it, here.
    BridgeManager.getInstance().setAppBridge(DefaultAppBridge.INSTANCE);
    Toaster.init(this);
    DefaultAppBridge.INSTANCE.initPayments(this);
  }
}
