package com.briretia.paylater;

import com.briretia.commonbiz.deeplink.DeepLinkActivityInjector;
import com.briretia.commonbiz.mvvm.base.MvvmBaseInjector;
import com.briretia.commonbiz.utils.flows.FlowsActivityInjector;
import com.briretia.liveness.ivs.IvsLivenessInjector;
import com.briretia.liveness.kyc.KycLivenessInjector;
import com.briretia.paylater.challenge.biometric.BiometricChallengeActivityInjector;
import com.briretia.paylater.challenge.biometric.BiometricChallengeInjector;
import com.briretia.paylater.challenge.captch.CaptchaChallengeInjector;
import com.briretia.paylater.challenge.captch.cf.CfCaptchaInjector;
import com.briretia.paylater.challenge.captch.google.GoogleCaptchaInjector;
import com.briretia.paylater.challenge.email.EmailChallengeInjector;
import com.briretia.paylater.challenge.identity.IdentityChallengeInjector;
import com.briretia.paylater.challenge.otp.OtpChallengeInjector;
import com.briretia.paylater.challenge.passcode.PasscodeChallengeInjector;
import com.briretia.paylater.moudle.address.ui.AddressActivityInjector;
import com.briretia.paylater.moudle.biometrics.BiometricsActivityInjector;
import com.briretia.paylater.moudle.chat.ChatActivityInjector;
import com.briretia.paylater.moudle.code429.Code429ActivityInjector;
import com.briretia.paylater.moudle.common.ImportantNoticeComponent;
import com.briretia.paylater.moudle.debug.DebugActivityComponent;
import com.briretia.paylater.moudle.debug.DebugQRScanComponent;
import com.briretia.paylater.moudle.debug.offline.OfflineDebugComponent;
import com.briretia.paylater.moudle.email.check.EmailCheckComponent;
import com.briretia.paylater.moudle.email.edit.EmailEditComponent;
import com.briretia.paylater.moudle.favorites.FavoritesActivityInjector;
import com.briretia.paylater.moudle.guide.GuideActivityInjector;
import com.briretia.paylater.moudle.kyc.newocr.NewOcrActivityInjector;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.NdidActivityInjector;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.dopa.DopaActivityInjector;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.personal.NdidPersonalActivityInjector;
import com.briretia.paylater.moudle.kyc.personalinfo.ndid.result.NdidResultActivityInjector;
import com.briretia.paylater.moudle.kyc.personalinfo.ui.PersonalInfoActivityInjector;
import com.briretia.paylater.moudle.kyc.personalinfo.ui.PersonalInfoEditActivityInjector;
import com.briretia.paylater.moudle.language.ui.LanguageActivityInjector;
import com.briretia.paylater.moudle.launcher.LauncherActivityInjector;
import com.briretia.paylater.moudle.login_new.LoginActivityInjector;
import com.briretia.paylater.moudle.main.ui.EnhancedKycActivityInjector;
import com.briretia.paylater.moudle.main.ui.MainActivityInjector;
import com.briretia.paylater.moudle.main.ui.MainUiActivityInjector;
import com.briretia.paylater.moudle.main.ui.MainUiPageInjector;
import com.briretia.paylater.moudle.main.ui.NearByFlutterActivityComponent;
import com.briretia.paylater.moudle.main.ui.PersonalInfoEntryActivityComponent;
import com.briretia.paylater.moudle.main.ui.SavingManagementActivityComponent;
import com.briretia.paylater.moudle.main.ui.settings.SettingsActivityInjector;
import com.briretia.paylater.moudle.me.message.MessageActivityInjector;
import com.briretia.paylater.moudle.me.message.MessageDetailActivityInjector;
import com.briretia.paylater.moudle.merchant.ui.MerchantActivityInjector;
import com.briretia.paylater.moudle.merchant.ui.MerchantDetailActivityInjector;
import com.briretia.paylater.moudle.merchant.ui.MerchantListActivityInjector;
import com.briretia.paylater.moudle.merchant.ui.MerchantSearchActivityInjector;
import com.briretia.paylater.moudle.order.ui.OrderActivityInjector;
import com.briretia.paylater.moudle.order.ui.OrderDetailActivityInjector;
import com.briretia.paylater.moudle.passcode.PasscodeActivityInjector;
import com.briretia.paylater.moudle.payment.confirm.PaymentConfirmActivityInjector;
import com.briretia.paylater.moudle.payment.confirm.PaymentConfirmPageInjector;
import com.briretia.paylater.moudle.payment.confirm.PaymentConfirmResultInjector;
import com.briretia.paylater.moudle.payment.create.PaymentCreateActivityInjector;
import com.briretia.paylater.moudle.payment.result.PaymentResultActivityInjector;
import com.briretia.paylater.moudle.promotion.ui.history.PromotionHistoryActivityInjector;
import com.briretia.paylater.moudle.promotion.ui.voucher.VoucherActivityInjector;
import com.briretia.paylater.moudle.scan.ScanActivityInjector;
import com.briretia.paylater.moudle.scan.ScanResultActivityInjector;
import com.briretia.paylater.moudle.scan.newScan.NewScanActivityInjector;
import com.briretia.paylater.moudle.search.SearchActivityInjector;
import com.briretia.paylater.moudle.splash.SplashActivityInjector;
import com.briretia.paylater.widget.webview.WebViewHostInjector;
import com.briretia.paylater.widget.webview.ui.KYCOfflineWebViewActivityInjector;
import com.briretia.paylater.widget.webview.ui.WebViewActivityInjector;
import com.briretia.paylater.widget.webview2.WebView2ActivityInjector;
import com.briretia.payment.bind.ui.BindCardActivityInjector;
import com.briretia.payment.bind.ui.BindCardResultActivityInjector;
import com.briretia.payment.bind.ui.BindCardVerifyActivityInjector;
import com.briretia.payment.paymentMethod.ui.PaymentMethodActivityInjector;
import com.briretia.payment.paymentMethod.ui.PaymentMethodDetailActivityInjector;
import com.briretia.payment.paymentMethod.ui.PaymentMethodListActivityInjector;
import com.briretia.payment.v1.bind.ui.V1BindCardActivityInjector;
import com.briretia.payment.v1.bind.ui.V1BindCardResultActivityInjector;
import com.briretia.payment.v1.bind.ui.V1BindCardVerifyActivityInjector;

import kycmodule.KycModuleInjector;
import meaccount.MeAccountInjector;
import meprofile.MeProfileInjector;
import stylepage.StylePageInjector;
import widgetui.WidgetUiInjector;

/** Gathers the activity-level injector interfaces on one type. */
public abstract class PaylaterSharedContract implements DeepLinkActivityInjector, MvvmBaseInjector,
    FlowsActivityInjector, IvsLivenessInjector, KycLivenessInjector, BiometricChallengeInjector,
    BiometricChallengeActivityInjector, CaptchaChallengeInjector, CfCaptchaInjector, GoogleCaptchaInjector,
    EmailChallengeInjector, IdentityChallengeInjector, OtpChallengeInjector, PasscodeChallengeInjector,
    AddressActivityInjector, BiometricsActivityInjector, ChatActivityInjector, Code429ActivityInjector,
    ImportantNoticeComponent, DebugActivityComponent, DebugQRScanComponent, OfflineDebugComponent,
    EmailCheckComponent, EmailEditComponent, FavoritesActivityInjector, GuideActivityInjector,
    KycModuleInjector, NewOcrActivityInjector, NdidActivityInjector, DopaActivityInjector,
    NdidPersonalActivityInjector, NdidResultActivityInjector, PersonalInfoActivityInjector,
    PersonalInfoEditActivityInjector, LanguageActivityInjector, LauncherActivityInjector,
    LoginActivityInjector, MainUiActivityInjector, MainUiPageInjector, EnhancedKycActivityInjector,
    MainActivityInjector, NearByFlutterActivityComponent, PersonalInfoEntryActivityComponent,
    SavingManagementActivityComponent, SettingsActivityInjector, MeProfileInjector, MessageActivityInjector,
    MessageDetailActivityInjector, MeAccountInjector, MerchantActivityInjector, MerchantDetailActivityInjector,
    MerchantListActivityInjector, MerchantSearchActivityInjector, OrderActivityInjector,
    OrderDetailActivityInjector, PasscodeActivityInjector, PaymentConfirmActivityInjector,
    PaymentConfirmPageInjector, PaymentConfirmResultInjector, PaymentCreateActivityInjector,
    PaymentResultActivityInjector, PromotionHistoryActivityInjector, VoucherActivityInjector,
    ScanActivityInjector, ScanResultActivityInjector, NewScanActivityInjector, SearchActivityInjector,
    SplashActivityInjector, StylePageInjector, WebViewHostInjector, KYCOfflineWebViewActivityInjector,
    WebViewActivityInjector, WebView2ActivityInjector, WidgetUiInjector, BindCardActivityInjector,
    BindCardResultActivityInjector, BindCardVerifyActivityInjector, PaymentMethodActivityInjector,
    PaymentMethodListActivityInjector, PaymentMethodDetailActivityInjector, V1BindCardActivityInjector,
    V1BindCardVerifyActivityInjector, V1BindCardResultActivityInjector,
    dagger.hilt.android.components.ActivityComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
