package com.briretia.paylater;

import com.briretia.commonbiz.flutter.FlutterFragmentInjector;
import com.briretia.liveness.fragment.LivenessFragmentInjector;
import com.briretia.liveness.fragment.LivenessResultFragmentInjector;
import com.briretia.paylater.challenge.captch.cf.CfCaptchaFragmentInjector;
import com.briretia.paylater.challenge.task.TaskFragmentInjector;
import com.briretia.paylater.challenge.task.TaskSheetFragmentInjector;
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingFragmentInjector;
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageFragmentInjector;
import com.briretia.paylater.moudle.kyc.newocr.fragment.NewOcrCaptureFragmentInjector;
import com.briretia.paylater.moudle.kyc.newocr.fragment.NewOcrFragmentInjector;
import com.briretia.paylater.moudle.kyc.newocr.fragment.NewOcrResultFragmentInjector;
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrFragmentInjector;
import com.briretia.paylater.moudle.main.ui.HomeFragmentInjector;
import com.briretia.paylater.moudle.main.ui.MainUiFragmentInjector;
import com.briretia.paylater.moudle.main.ui.NewHomeFragmentInjector;
import com.briretia.paylater.moudle.main.ui.NoMerchantHomeFragmentInjector;
import com.briretia.paylater.moudle.main.ui.bill.BillDetailFragmentInjector;
import com.briretia.paylater.moudle.main.ui.bill.BillFragmentInjector;
import com.briretia.paylater.moudle.merchant.ui.MerchantFragmentInjector;
import com.briretia.paylater.moudle.promotion.ui.voucher.VoucherFragmentInjector;
import com.briretia.paylater.moudle.stylewebview.external.ExternalWebFragmentInjector;
import com.briretia.paylater.moudle.stylewebview.giftCard.GiftCardFragmentInjector;
import com.briretia.paylater.moudle.stylewebview.vocher.VoucherWebFragmentInjector;
import com.briretia.paylater.moudle.stylewebview.vocher.VoucherWebSheetInjector;
import com.briretia.paylater.widget.WidgetFragmentInjector;
import com.briretia.paylater.widget.webview.WebViewPageFragmentInjector;
import com.briretia.paylater.widget.webview.ui.WebViewFragmentInjector;
import com.briretia.paylater.widget.webview.ui.sheet.CardInfoBottomSheetInjector;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantRewardsPagesBottomSheetInjector;
import com.briretia.paylater.widget.webview.ui.sheet.MerchantSavePagesBottomSheetInjector;
import com.briretia.paylater.widget.webview.ui.sheet.WebViewSheetDialogInjector;
import com.briretia.paylater.widget.webview.ui.sheet.WebViewSheetInjector;
import com.briretia.paylater.widget.webview.ui.sheet.WebViewSheetPageInjector;
import com.briretia.payment.bind.ui.BindCardFragmentInjector;
import com.briretia.payment.bind.ui.BindCardSheetInjector;

import dagger.hilt.android.components.FragmentComponent;

import kycpages.KycFormFragmentInjector;
import kycpages.KycInfoFragmentInjector;
import kycpages.KycPageFragmentInjector;
import kycpages.KycStepFragmentInjector;
import styleweb.StyleWebFragmentInjector;
import styleweb.StyleWebSheetInjector;

/** Gathers the fragment-level injector interfaces on one type. */
public abstract class PaylaterFragmentContract implements FlutterFragmentInjector, LivenessFragmentInjector,
    LivenessResultFragmentInjector, CfCaptchaFragmentInjector, TaskFragmentInjector, TaskSheetFragmentInjector,
    KycPageFragmentInjector, KycStepFragmentInjector, KycInfoFragmentInjector, KycFormFragmentInjector,
    KycLandingFragmentInjector, KycLandingPageFragmentInjector, NewOcrFragmentInjector,
    NewOcrResultFragmentInjector, NewOcrCaptureFragmentInjector, OcrFragmentInjector, MainUiFragmentInjector,
    HomeFragmentInjector, NewHomeFragmentInjector, NoMerchantHomeFragmentInjector, BillFragmentInjector,
    BillDetailFragmentInjector, MerchantFragmentInjector, VoucherFragmentInjector, ExternalWebFragmentInjector,
    GiftCardFragmentInjector, VoucherWebFragmentInjector, VoucherWebSheetInjector, StyleWebFragmentInjector,
    StyleWebSheetInjector, WidgetFragmentInjector, WebViewPageFragmentInjector, WebViewFragmentInjector,
    CardInfoBottomSheetInjector, WebViewSheetInjector, WebViewSheetPageInjector, WebViewSheetDialogInjector,
    MerchantRewardsPagesBottomSheetInjector, MerchantSavePagesBottomSheetInjector, BindCardFragmentInjector,
    BindCardSheetInjector, FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
