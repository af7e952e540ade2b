/*
 * Maps each of this module's 201 layout resources to its data binding class, so that a view
 * inflated from one of them can be wrapped in the right binding. A layout resource id is first
 * turned into a local number from 1 to 201 through layoutIds. That number picks one of five
 * creator methods in blocks of fifty, and the chosen creator checks the root view's tag string
 * before building the binding. getLayoutId works the other way, turning such a tag string back
 * into a layout resource id through a map that is filled on first use. The resource table, the tag
 * map and every switch case must agree, because a mismatch shows up only at run time, as a null
 * result or an IllegalArgumentException.
 */
package com.briretia.commonbiz;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.paylater.binding.ActivityLottiePreviewBinding;
import app.paylater.binding.ActivityPersonalInfoBinding;
import app.paylater.binding.DialogOutletsBinding;
import app.paylater.binding.FragmentHomeNoMerchantBinding;
import app.paylater.binding.ItemSkeletonContentBinding;
import app.paylater.binding.LayoutFavoriteEmptyBinding;
import app.paylater.binding.LayoutSkeletonLoadingSearchItemBinding;
import app.paylater.binding.ActivityChallengeIdentityBinding;
import app.paylater.binding.ActivityMainBinding;
import app.paylater.binding.ActivityPersonalInfoEntryBinding;
import app.paylater.binding.DialogPaymentMethodChangeBinding;
import app.paylater.binding.FragmentInterestTipDialogBinding;
import app.paylater.binding.LayoutApplistAndLocationContentBinding;
import app.paylater.binding.LayoutHistoryEmptyBinding;
import app.paylater.binding.LayoutSkeletonLoadingSearchResultBinding;
import app.paylater.binding.ActivityChallengeOtpBinding;
import app.paylater.binding.ActivityMerchantHomePageV2Binding;
import app.paylater.binding.ActivityPhCardPersonalInfoBinding;
import app.paylater.binding.DialogRedirectingToSelectionBinding;
import app.paylater.binding.FragmentKycSearchBinding;
import app.paylater.binding.LayoutBankAccountBinding;
import app.paylater.binding.LayoutIqaScanStaeBinding;
import app.paylater.binding.LayoutSkeletonMerchantHomepageV2Binding;
import app.paylater.binding.ActivityChallengePasscodeBinding;
import app.paylater.binding.ActivityMerchantHomePageV3Binding;
import app.paylater.binding.ActivityPrePaymentSuccessBinding;
import app.paylater.binding.DialogRequestLocationPermissionBinding;
import app.paylater.binding.FragmentMerchantSkuListBinding;
import app.paylater.binding.LayoutBankCardBinding;
import app.paylater.binding.LayoutItemPaymentMethodAssetsStyle1Binding;
import app.paylater.binding.LayoutWebviewBottomBinding;
import app.paylater.binding.ActivityChatBotBinding;
import app.paylater.binding.ActivityMessageDetailBinding;
import app.paylater.binding.ActivitySearchBinding;
import app.paylater.binding.DialogRequestPermGuildBinding;
import app.paylater.binding.FragmentNewHomeBinding;
import app.paylater.binding.LayoutBasePaymentSuccessBinding;
import app.paylater.binding.LayoutItemPaymentMethodAssetsStyle2Binding;
import app.paylater.binding.MerchantHomePageTopContentBinding;
import app.paylater.binding.ActivityCheckEmailBinding;
import app.paylater.binding.ActivityMessagesBinding;
import app.paylater.binding.ActivitySecondPersonalInfoBinding;
import app.paylater.binding.DialogRewardsPageBinding;
import app.paylater.binding.FragmentNewHomeStateNormalBinding;
import app.paylater.binding.LayoutBillsEmptyBinding;
import app.paylater.binding.LayoutIvsChangeOtherBinding;
import app.paylater.binding.PopupCardQrGuideBinding;
import app.paylater.binding.ActivityCode429Binding;
import app.paylater.binding.ActivityMyVoucherBinding;
import app.paylater.binding.ActivityShowIntegrityBinding;
import app.paylater.binding.DialogSavePagesBinding;
import app.paylater.binding.FragmentNewHomeStateSkeletonScreenBinding;
import app.paylater.binding.LayoutBillsIdEmptyBinding;
import app.paylater.binding.LayoutKeyboardFrameBinding;
import app.paylater.binding.ViewIdCardLayoutBinding;
import app.paylater.binding.ActivityCommonSettingsBinding;
import app.paylater.binding.ActivityNdidPersonalInfoBinding;
import app.paylater.binding.ActivitySkuListBinding;
import app.paylater.binding.DialogVoucherAvailableBinding;
import app.paylater.binding.FragmentNewSkuListBinding;
import app.paylater.binding.LayoutBindEmailBinding;
import app.paylater.binding.LayoutKycTipBinding;
import app.paylater.binding.ActivityCommonWebViewDialogBinding;
import app.paylater.binding.ActivityNdidResultBinding;
import app.paylater.binding.ActivitySplashBinding;
import app.paylater.binding.DialogWebviewCardInfoBinding;
import app.paylater.binding.FragmentNewSkuListSkeletonScreenBinding;
import app.paylater.binding.LayoutBindEmailEmptyBinding;
import app.paylater.binding.LayoutLoadFailedBinding;
import app.paylater.binding.ActivityNewHomeGuideBinding;
import app.paylater.binding.ActivityStyleWebviewContainerBinding;
import app.paylater.binding.FragmentAddressSelectorDialogBinding;
import app.paylater.binding.FragmentNewSkuListStateNormalBinding;
import app.paylater.binding.LayoutCampaignBottomSheetBinding;
import app.paylater.binding.LayoutLoadingMerchantWebBinding;
import app.paylater.binding.ActivityCongratulationsBinding;
import app.paylater.binding.ActivityNewQrCaptrueBinding;
import app.paylater.binding.ActivityTrackOrderBinding;
import app.paylater.binding.FragmentBankAccountTransferPageBinding;
import app.paylater.binding.FragmentOcrIqaCameraBinding;
import app.paylater.binding.LayoutCampaignPopupBinding;
import app.paylater.binding.LayoutMerchantHomePageBottomViewBinding;
import app.paylater.binding.ActivityCreatePaymentBinding;
import app.paylater.binding.ActivityOcrModuleBinding;
import app.paylater.binding.ActivityVerifyEmailBinding;
import app.paylater.binding.FragmentBankSelectorDialogBinding;
import app.paylater.binding.FragmentPaymentMethodDialogListBinding;
import app.paylater.binding.LayoutCarInsuranceBinding;
import app.paylater.binding.LayoutNewPaymentMethodBinding;
import app.paylater.binding.ActivityCreditCardLandingPageBinding;
import app.paylater.binding.ActivityOfflineDebugBinding;
import app.paylater.binding.ActivityVisitHistoryBinding;
import app.paylater.binding.FragmentBillsAtomeCardBinding;
import app.paylater.binding.FragmentPaymentMethodDialogSubChannelBinding;
import app.paylater.binding.LayoutCashbackDetailBottomSheetBinding;
import app.paylater.binding.LayoutNoNetConnectionBinding;
import app.paylater.binding.ActivityDealsBinding;
import app.paylater.binding.ActivityDebugBinding;
import app.paylater.binding.ActivityOfflineDebugListItemBinding;
import app.paylater.binding.ActivityVnRepaymentBinding;
import app.paylater.binding.FragmentBillsBinding;
import app.paylater.binding.FragmentPaymentMethodSelectorDialogBinding;
import app.paylater.binding.LayoutConfirmPaymentAmountBinding;
import app.paylater.binding.LayoutOcrIdTypeColumnBinding;
import app.paylater.binding.ActivityAccountDeletedBinding;
import app.paylater.binding.ActivityDebugQrScanBinding;
import app.paylater.binding.ActivityOfflineOutletsBinding;
import app.paylater.binding.ActivityVoucherHistoryBinding;
import app.paylater.binding.FragmentBillsIdBinding;
import app.paylater.binding.FragmentPhotoPreviewBinding;
import app.paylater.binding.LayoutConfirmPaymentDiscountBinding;
import app.paylater.binding.LayoutOrderInfoBinding;
import app.paylater.binding.ActivityApplicationDisplayInfoBinding;
import app.paylater.binding.ActivityDopaPersonalInfoBinding;
import app.paylater.binding.ActivityOpsCategoryBinding;
import app.paylater.binding.ActivityWebviewBinding;
import app.paylater.binding.FragmentBillsPaylaterBinding;
import app.paylater.binding.FragmentProductSortMenusDialogBinding;
import app.paylater.binding.LayoutDealsEmptyBinding;
import app.paylater.binding.LayoutOverdueRepaymentBillDetailBinding;
import app.paylater.binding.ActivityAuditingBinding;
import app.paylater.binding.ActivityEditAddressBinding;
import app.paylater.binding.ActivityOrderDetailsBinding;
import app.paylater.binding.BottomSheetCardQrBrocastBinding;
import app.paylater.binding.FragmentBillsV1Binding;
import app.paylater.binding.FragmentPromotionBinding;
import app.paylater.binding.LayoutDealsSkeletonBinding;
import app.paylater.binding.LayoutPaymentCodePlaceHolderBinding;
import app.paylater.binding.ActivityAutoWebBinding;
import app.paylater.binding.ActivityEditEmailBinding;
import app.paylater.binding.ActivityOtpverifyBinding;
import app.paylater.binding.BottomSheetPickerBinding;
import app.paylater.binding.FragmentBottomSheetDialogCommonWebviewBinding;
import app.paylater.binding.FragmentShareDialogBinding;
import app.paylater.binding.LayoutDefaultWebContainerBinding;
import app.paylater.binding.LayoutPaymentCodeTipsBinding;
import app.paylater.binding.ActivityBasePaymentSuccessBinding;
import app.paylater.binding.ActivityEnhancedKycBinding;
import app.paylater.binding.ActivityOverdueDetailBinding;
import app.paylater.binding.BottomSheetVersionBinding;
import app.paylater.binding.FragmentCameraStyleOneOcrBinding;
import app.paylater.binding.FragmentStyleWebviewGiftCardBinding;
import app.paylater.binding.LayoutDividerWithOrBinding;
import app.paylater.binding.LayoutPaymentSuccessBinding;
import app.paylater.binding.ActivityBillsBinding;
import app.paylater.binding.ActivityFavoriteBinding;
import app.paylater.binding.ActivityOverduePaymentBinding;
import app.paylater.binding.ContentScrollingBinding;
import app.paylater.binding.FragmentCameraStyleTwoOcrBinding;
import app.paylater.binding.FragmentStyleWebviewVocherParterBinding;
import app.paylater.binding.LayoutEmptyBankAccountBinding;
import app.paylater.binding.LayoutPaymentSuccessfulPointsBinding;
import app.paylater.binding.ActivityBiometricsEnableBinding;
import app.paylater.binding.ActivityFindPwdBinding;
import app.paylater.binding.ActivityOverduePaymentResultBinding;
import app.paylater.binding.DialogCommonDoubleBtnBinding;
import app.paylater.binding.FragmentCommonNoBridgeWebviewBinding;
import app.paylater.binding.FragmentVoucherCongratulationsDialogBinding;
import app.paylater.binding.LayoutEmptyBankCardBinding;
import app.paylater.binding.LayoutPaymentSuccessfulSimplePointsBinding;
import app.paylater.binding.ActivityCardQrCaptureBinding;
import app.paylater.binding.ActivityImportantNoticeBinding;
import app.paylater.binding.ActivityOverdueRepaymentDetailBinding;
import app.paylater.binding.DialogHomeQrTabGuideBinding;
import app.paylater.binding.FragmentConvenienceStoreListDialogBinding;
import app.paylater.binding.FragmentVoucherDetailDialogBinding;
import app.paylater.binding.LayoutEmptyDebitCardBinding;
import app.paylater.binding.LayoutPrepaymentSuccessNoteBinding;
import app.paylater.binding.ActivityChallengeBiometricBinding;
import app.paylater.binding.ActivityKycLandingPageBinding;
import app.paylater.binding.ActivityPayPasswordBinding;
import app.paylater.binding.DialogLinkAtomeCardBinding;
import app.paylater.binding.FragmentExternalWebviewBinding;
import app.paylater.binding.FragmentWebviewBinding;
import app.paylater.binding.LayoutEmptyPaymentMethodStyle1Binding;
import app.paylater.binding.LayoutRecoInspirationSkeletonBinding;
import app.paylater.binding.ActivityChallengeBiometricBottomSheetBinding;
import app.paylater.binding.ActivityKycOfflineWebBinding;
import app.paylater.binding.ActivityPayPasswordSettingBinding;
import app.paylater.binding.DialogMailingAddressConfirmBinding;
import app.paylater.binding.FragmentFlutterFinanceBinding;
import app.paylater.binding.ItemLoadErrorBinding;
import app.paylater.binding.LayoutEmptyPaymentMethodStyle2Binding;
import app.paylater.binding.LayoutResendTextBinding;
import app.paylater.binding.ActivityChallengeCaptchaBinding;
import app.paylater.binding.ActivityLanguageBinding;
import app.paylater.binding.PaymentCodeBinding;
import app.paylater.binding.MerchantInfoBinding;
import app.paylater.binding.OtpChannelBinding;
import app.paylater.binding.EmptyStateBinding;
import app.paylater.binding.SwitcherBinding;
import app.paylater.binding.CaptchaBinding;
import app.paylater.binding.ActivityLoginBinding;
import app.paylater.binding.ActivityPaymentRequestMiddlePageBinding;
import app.paylater.binding.DialogOnlineMerchantPromotionBannersBinding;
import app.paylater.binding.FragmentFlutterHomeBinding;
import app.paylater.binding.FragmentFlutterMeBinding;
import app.paylater.binding.ItemSessionExpiredBinding;
import app.paylater.binding.LayoutErrorSkuBinding;
import app.paylater.binding.LayoutSettingItemBinding;
import app.paylater.binding.ActivityChallengeGoogleCaptchaBinding;

/**
 * Answers the data binding framework's two questions for this module's layouts: which binding
 * class belongs to a given layout id, and which layout id belongs to a given root-view tag.
 * Layouts it does not know are passed on by returning null or 0. collectDependencies names the
 * other mappers that cover the library and sibling modules. All state is static and is filled
 * during class initialization. In the shown code it is only read after that, so one instance
 * behaves the same as any other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Key is an R.layout resource id and value is a local number from 1 to 201. The numbers follow
   * the alphabetical order of the layout names and leave no gaps, so blocks of fifty can be split
   * across the creator methods. The constructor argument is only an initial capacity that matches
   * the entry count. Lookups use a binary search over sorted keys, so the order of the put calls
   * below has no effect on how lookups behave.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(201);

  static {
    // Numbering starts at 1 and never uses 0. SparseIntArray.get returns 0 for a missing key, and
    // getDataBinder treats any value not above 0 as a layout this mapper does not own. Giving a
    // layout the number 0 would make it impossible to bind.
    layoutIds.put(R.layout.activity_account_deleted, 1);
    layoutIds.put(R.layout.activity_application_display_info, 2);
    layoutIds.put(R.layout.activity_auditing, 3);
    layoutIds.put(R.layout.activity_auto_web, 4);
    layoutIds.put(R.layout.activity_base_payment_success, 5);
    layoutIds.put(R.layout.activity_bills, 6);
    layoutIds.put(R.layout.activity_biometrics_enable, 7);
    layoutIds.put(R.layout.activity_card_qr_capture, 8);
    layoutIds.put(R.layout.activity_challenge_biometric, 9);
    layoutIds.put(R.layout.activity_challenge_biometric_bottom_sheet, 10);
    layoutIds.put(R.layout.activity_challenge_captcha, 11);
    // Local number 12. The switch case for this layout builds CaptchaBinding, a class name that is
    // not derived from the layout name, so searching for a class named after
    // activity_challenge_captcha_cf will not find it.
    layoutIds.put(R.layout.activity_challenge_captcha_cf, 12);
    layoutIds.put(R.layout.activity_challenge_google_captcha, 13);
    layoutIds.put(R.layout.activity_challenge_identity, 14);
    layoutIds.put(R.layout.activity_challenge_otp, 15);
    layoutIds.put(R.layout.activity_challenge_passcode, 16);
    layoutIds.put(R.layout.activity_chat_bot, 17);
    layoutIds.put(R.layout.activity_check_email, 18);
    layoutIds.put(R.layout.activity_code_429, 19);
    layoutIds.put(R.layout.activity_common_settings, 20);
    layoutIds.put(R.layout.activity_common_web_view_dialog, 21);
    layoutIds.put(R.layout.activity_congratulations, 22);
    layoutIds.put(R.layout.activity_create_payment, 23);
    layoutIds.put(R.layout.activity_credit_card_landing_page, 24);
    layoutIds.put(R.layout.activity_deals, 25);
    layoutIds.put(R.layout.activity_debug, 26);
    layoutIds.put(R.layout.activity_debug_qr_scan, 27);
    layoutIds.put(R.layout.activity_dopa_personal_info, 28);
    layoutIds.put(R.layout.activity_edit_address, 29);
    layoutIds.put(R.layout.activity_edit_email, 30);
    layoutIds.put(R.layout.activity_enhanced_kyc, 31);
    layoutIds.put(R.layout.activity_favorite, 32);
    layoutIds.put(R.layout.activity_find_pwd, 33);
    layoutIds.put(R.layout.activity_important_notice, 34);
    layoutIds.put(R.layout.activity_kyc_landing_page, 35);
    layoutIds.put(R.layout.activity_kyc_offline_web, 36);
    layoutIds.put(R.layout.activity_language, 37);
    layoutIds.put(R.layout.activity_login, 38);
    layoutIds.put(R.layout.activity_lottie_preview, 39);
    // Local number 40 falls in block (40 - 1) / 50 = 0, so createActivityBinding handles it. Its
    // case builds ActivityMainBinding.
    layoutIds.put(R.layout.activity_main, 40);
    layoutIds.put(R.layout.activity_merchant_home_page_v2, 41);
    layoutIds.put(R.layout.activity_merchant_home_page_v3, 42);
    layoutIds.put(R.layout.activity_message_detail, 43);
    layoutIds.put(R.layout.activity_messages, 44);
    layoutIds.put(R.layout.activity_my_voucher, 45);
    layoutIds.put(R.layout.activity_ndid_personal_info, 46);
    layoutIds.put(R.layout.activity_ndid_result, 47);
    layoutIds.put(R.layout.activity_new_home_guide, 48);
    layoutIds.put(R.layout.activity_new_qr_captrue, 49);
    // Local number 50 is the last one in block 0, because (50 - 1) / 50 = 0. Adding a layout whose
    // name sorts before this one would push this entry into block 1. The switch cases would then
    // have to move between methods so that they stay aligned with the block arithmetic.
    layoutIds.put(R.layout.activity_ocr_module, 50);
    // Local number 51 starts block 1, because (51 - 1) / 50 = 1. It and the next forty-nine
    // numbers are handled by createOfflineBinding, whatever their name prefix.
    layoutIds.put(R.layout.activity_offline_debug, 51);
    layoutIds.put(R.layout.activity_offline_debug_list_item, 52);
    layoutIds.put(R.layout.activity_offline_outlets, 53);
    layoutIds.put(R.layout.activity_ops_category, 54);
    layoutIds.put(R.layout.activity_order_details, 55);
    layoutIds.put(R.layout.activity_otpverify, 56);
    layoutIds.put(R.layout.activity_overdue_detail, 57);
    layoutIds.put(R.layout.activity_overdue_payment, 58);
    layoutIds.put(R.layout.activity_overdue_payment_result, 59);
    layoutIds.put(R.layout.activity_overdue_repayment_detail, 60);
    layoutIds.put(R.layout.activity_pay_password, 61);
    layoutIds.put(R.layout.activity_pay_password_setting, 62);
    // Local number 63. Its case builds PaymentCodeBinding rather than a class named after
    // activity_payment_code.
    layoutIds.put(R.layout.activity_payment_code, 63);
    layoutIds.put(R.layout.activity_payment_request_middle_page, 64);
    layoutIds.put(R.layout.activity_personal_info, 65);
    layoutIds.put(R.layout.activity_personal_info_entry, 66);
    layoutIds.put(R.layout.activity_ph_card_personal_info, 67);
    layoutIds.put(R.layout.activity_pre_payment_success, 68);
    layoutIds.put(R.layout.activity_search, 69);
    layoutIds.put(R.layout.activity_second_personal_info, 70);
    layoutIds.put(R.layout.activity_show_integrity, 71);
    layoutIds.put(R.layout.activity_sku_list, 72);
    layoutIds.put(R.layout.activity_splash, 73);
    layoutIds.put(R.layout.activity_style_webview_container, 74);
    layoutIds.put(R.layout.activity_track_order, 75);
    layoutIds.put(R.layout.activity_verify_email, 76);
    layoutIds.put(R.layout.activity_visit_history, 77);
    layoutIds.put(R.layout.activity_vn_repayment, 78);
    layoutIds.put(R.layout.activity_voucher_history, 79);
    layoutIds.put(R.layout.activity_webview, 80);
    layoutIds.put(R.layout.bottom_sheet_card_qr_brocast, 81);
    layoutIds.put(R.layout.bottom_sheet_picker, 82);
    layoutIds.put(R.layout.bottom_sheet_version, 83);
    layoutIds.put(R.layout.content_scrolling, 84);
    layoutIds.put(R.layout.dialog_common_double_btn, 85);
    layoutIds.put(R.layout.dialog_home_qr_tab_guide, 86);
    layoutIds.put(R.layout.dialog_link_atome_card, 87);
    layoutIds.put(R.layout.dialog_mailing_address_confirm, 88);
    // Local number 89. Its case builds MerchantInfoBinding rather than a class named after
    // dialog_merchant_info.
    layoutIds.put(R.layout.dialog_merchant_info, 89);
    layoutIds.put(R.layout.dialog_online_merchant_promotion_banners, 90);
    layoutIds.put(R.layout.dialog_outlets, 91);
    layoutIds.put(R.layout.dialog_payment_method_change, 92);
    layoutIds.put(R.layout.dialog_redirecting_to_selection, 93);
    layoutIds.put(R.layout.dialog_request_location_permission, 94);
    layoutIds.put(R.layout.dialog_request_perm_guild, 95);
    layoutIds.put(R.layout.dialog_rewards_page, 96);
    layoutIds.put(R.layout.dialog_save_pages, 97);
    layoutIds.put(R.layout.dialog_voucher_available, 98);
    layoutIds.put(R.layout.dialog_webview_card_info, 99);
    // Local number 100 closes block 1, because (100 - 1) / 50 = 1. Although the layout name starts
    // with fragment_, it is created in createOfflineBinding and not in createFragmentBinding.
    layoutIds.put(R.layout.fragment_address_selector_dialog, 100);
    // Local number 101 opens block 2, because (101 - 1) / 50 = 2. createFragmentBinding handles
    // it.
    layoutIds.put(R.layout.fragment_bank_account_transfer_page, 101);
    layoutIds.put(R.layout.fragment_bank_selector_dialog, 102);
    layoutIds.put(R.layout.fragment_bills, 103);
    layoutIds.put(R.layout.fragment_bills_atome_card, 104);
    layoutIds.put(R.layout.fragment_bills_id, 105);
    layoutIds.put(R.layout.fragment_bills_paylater, 106);
    layoutIds.put(R.layout.fragment_bills_v1, 107);
    layoutIds.put(R.layout.fragment_bottom_sheet_dialog_common_webview, 108);
    layoutIds.put(R.layout.fragment_camera_style_one_ocr, 109);
    layoutIds.put(R.layout.fragment_camera_style_two_ocr, 110);
    layoutIds.put(R.layout.fragment_common_no_bridge_webview, 111);
    layoutIds.put(R.layout.fragment_convenience_store_list_dialog, 112);
    layoutIds.put(R.layout.fragment_external_webview, 113);
    layoutIds.put(R.layout.fragment_flutter_finance, 114);
    layoutIds.put(R.layout.fragment_flutter_home, 115);
    layoutIds.put(R.layout.fragment_flutter_me, 116);
    layoutIds.put(R.layout.fragment_home_no_merchant, 117);
    layoutIds.put(R.layout.fragment_interest_tip_dialog, 118);
    layoutIds.put(R.layout.fragment_kyc_search, 119);
    layoutIds.put(R.layout.fragment_merchant_sku_list, 120);
    layoutIds.put(R.layout.fragment_new_home, 121);
    layoutIds.put(R.layout.fragment_new_home_state_normal, 122);
    layoutIds.put(R.layout.fragment_new_home_state_skeleton_screen, 123);
    layoutIds.put(R.layout.fragment_new_sku_list, 124);
    layoutIds.put(R.layout.fragment_new_sku_list_skeleton_screen, 125);
    layoutIds.put(R.layout.fragment_new_sku_list_state_normal, 126);
    layoutIds.put(R.layout.fragment_ocr_iqa_camera, 127);
    layoutIds.put(R.layout.fragment_payment_method_dialog_list, 128);
    layoutIds.put(R.layout.fragment_payment_method_dialog_sub_channel, 129);
    layoutIds.put(R.layout.fragment_payment_method_selector_dialog, 130);
    layoutIds.put(R.layout.fragment_photo_preview, 131);
    layoutIds.put(R.layout.fragment_product_sort_menus_dialog, 132);
    layoutIds.put(R.layout.fragment_promotion, 133);
    layoutIds.put(R.layout.fragment_share_dialog, 134);
    layoutIds.put(R.layout.fragment_style_webview_gift_card, 135);
    layoutIds.put(R.layout.fragment_style_webview_vocher_parter, 136);
    layoutIds.put(R.layout.fragment_voucher_congratulations_dialog, 137);
    layoutIds.put(R.layout.fragment_voucher_detail_dialog, 138);
    layoutIds.put(R.layout.fragment_webview, 139);
    layoutIds.put(R.layout.item_load_error, 140);
    // Local number 141. Its case builds OtpChannelBinding rather than a class named after
    // item_otp_channel.
    layoutIds.put(R.layout.item_otp_channel, 141);
    layoutIds.put(R.layout.item_session_expired, 142);
    layoutIds.put(R.layout.item_skeleton_content, 143);
    layoutIds.put(R.layout.layout_applist_and_location_content, 144);
    layoutIds.put(R.layout.layout_bank_account, 145);
    layoutIds.put(R.layout.layout_bank_card, 146);
    layoutIds.put(R.layout.layout_base_payment_success, 147);
    layoutIds.put(R.layout.layout_bills_empty, 148);
    layoutIds.put(R.layout.layout_bills_id_empty, 149);
    // Local number 150 is the last entry of block 2, because (150 - 1) / 50 = 2. It is a layout_
    // resource but is still created in createFragmentBinding.
    layoutIds.put(R.layout.layout_bind_email, 150);
    // Local number 151 opens block 3, because (151 - 1) / 50 = 3. createLayoutBinding handles it.
    layoutIds.put(R.layout.layout_bind_email_empty, 151);
    layoutIds.put(R.layout.layout_campaign_bottom_sheet, 152);
    layoutIds.put(R.layout.layout_campaign_popup, 153);
    layoutIds.put(R.layout.layout_car_insurance, 154);
    layoutIds.put(R.layout.layout_cashback_detail_bottom_sheet, 155);
    layoutIds.put(R.layout.layout_confirm_payment_amount, 156);
    layoutIds.put(R.layout.layout_confirm_payment_discount, 157);
    layoutIds.put(R.layout.layout_deals_empty, 158);
    layoutIds.put(R.layout.layout_deals_skeleton, 159);
    layoutIds.put(R.layout.layout_default_web_container, 160);
    layoutIds.put(R.layout.layout_divider_with_or, 161);
    layoutIds.put(R.layout.layout_empty_bank_account, 162);
    layoutIds.put(R.layout.layout_empty_bank_card, 163);
    layoutIds.put(R.layout.layout_empty_debit_card, 164);
    layoutIds.put(R.layout.layout_empty_payment_method_style1, 165);
    layoutIds.put(R.layout.layout_empty_payment_method_style2, 166);
    // Local number 167. Its case builds EmptyStateBinding rather than a class named after
    // layout_empty_sku.
    layoutIds.put(R.layout.layout_empty_sku, 167);
    layoutIds.put(R.layout.layout_error_sku, 168);
    layoutIds.put(R.layout.layout_favorite_empty, 169);
    layoutIds.put(R.layout.layout_history_empty, 170);
    layoutIds.put(R.layout.layout_iqa_scan_stae, 171);
    layoutIds.put(R.layout.layout_item_payment_method_assets_style1, 172);
    layoutIds.put(R.layout.layout_item_payment_method_assets_style2, 173);
    layoutIds.put(R.layout.layout_ivs_change_other, 174);
    layoutIds.put(R.layout.layout_keyboard_frame, 175);
    layoutIds.put(R.layout.layout_kyc_tip, 176);
    layoutIds.put(R.layout.layout_load_failed, 177);
    layoutIds.put(R.layout.layout_loading_merchant_web, 178);
    layoutIds.put(R.layout.layout_merchant_home_page_bottom_view, 179);
    layoutIds.put(R.layout.layout_new_payment_method, 180);
    layoutIds.put(R.layout.layout_no_net_connection, 181);
    layoutIds.put(R.layout.layout_ocr_id_type_column, 182);
    layoutIds.put(R.layout.layout_order_info, 183);
    layoutIds.put(R.layout.layout_overdue_repayment_bill_detail, 184);
    layoutIds.put(R.layout.layout_payment_code_place_holder, 185);
    layoutIds.put(R.layout.layout_payment_code_tips, 186);
    layoutIds.put(R.layout.layout_payment_success, 187);
    layoutIds.put(R.layout.layout_payment_successful_points, 188);
    layoutIds.put(R.layout.layout_payment_successful_simple_points, 189);
    layoutIds.put(R.layout.layout_prepayment_success_note, 190);
    layoutIds.put(R.layout.layout_reco_inspiration_skeleton, 191);
    layoutIds.put(R.layout.layout_resend_text, 192);
    // Local number 193. Its case builds SwitcherBinding rather than a class named after
    // layout_set_card_as_primary.
    layoutIds.put(R.layout.layout_set_card_as_primary, 193);
    layoutIds.put(R.layout.layout_setting_item, 194);
    layoutIds.put(R.layout.layout_skeleton_loading_search_item, 195);
    layoutIds.put(R.layout.layout_skeleton_loading_search_result, 196);
    layoutIds.put(R.layout.layout_skeleton_merchant_homepage_v2, 197);
    layoutIds.put(R.layout.layout_webview_bottom, 198);
    layoutIds.put(R.layout.merchant_home_page_top_content, 199);
    // Local number 200 is the last entry of block 3, because (200 - 1) / 50 = 3.
    layoutIds.put(R.layout.popup_card_qr_guide, 200);
    // Local number 201 is the only entry in block 4, because (201 - 1) / 50 = 4. That is why
    // createViewIdCardBinding has a single case. Local number 251 would be the first one to need a
    // sixth block and a new case in getDataBinder.
    layoutIds.put(R.layout.view_id_card_layout, 201);
  }

  /**
   * Creates bindings for local numbers 1 to 50, the block that getDataBinder sends here when
   * (localizedLayoutId - 1) / 50 is 0. Each case returns a new binding only when the root view's
   * tag is exactly the tag string expected for that layout, and throws otherwise. A number without
   * a case falls out of the switch and gives null, so a number routed to the wrong method fails
   * quietly instead of throwing.
   */
  private final ViewDataBinding createActivityBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // The switch is on the local number and not on the resource id. R.layout values are not
    // compile-time constants in every build setup, so switching on them directly is not guaranteed
    // to compile, while the local numbers are plain literals.
    switch(localizedLayoutId) {
      // Example: R.layout.activity_account_deleted is stored in layoutIds with the value 1.
      // getDataBinder computes (1 - 1) / 50 = 0 and calls this method, which reaches this case.
      case 1: {
        // The comparison is written as literal.equals(tag), so it does not fail on a null tag. It
        // is also false for a tag that is not a String, so any non-String tag ends up at the throw
        // below.
        if ("layout/activity_account_deleted_0".equals(tag)) {
          return new ActivityAccountDeletedBinding(component, view);
        }
        // Reached when the tag is present but names something else, for example a tag from a
        // different layout or from a resource folder other than "layout/". The message shows the
        // received tag through string concatenation, so non-String tags appear in their toString
        // form.
        throw new IllegalArgumentException("The tag for activity_account_deleted is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_application_display_info_0".equals(tag)) {
          return new ActivityApplicationDisplayInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_application_display_info is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/activity_auditing_0".equals(tag)) {
          return new ActivityAuditingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_auditing is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_auto_web_0".equals(tag)) {
          return new ActivityAutoWebBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_auto_web is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/activity_base_payment_success_0".equals(tag)) {
          return new ActivityBasePaymentSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_base_payment_success is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/activity_bills_0".equals(tag)) {
          return new ActivityBillsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bills is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/activity_biometrics_enable_0".equals(tag)) {
          return new ActivityBiometricsEnableBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_biometrics_enable is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/activity_card_qr_capture_0".equals(tag)) {
          return new ActivityCardQrCaptureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_card_qr_capture is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/activity_challenge_biometric_0".equals(tag)) {
          return new ActivityChallengeBiometricBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_biometric is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/activity_challenge_biometric_bottom_sheet_0".equals(tag)) {
          return new ActivityChallengeBiometricBottomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_biometric_bottom_sheet is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/activity_challenge_captcha_0".equals(tag)) {
          return new ActivityChallengeCaptchaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_captcha is invalid. Received: " + tag);
      }
      // Local number 12. This is one of the cases whose binding class name does not follow the
      // layout name.
      case 12: {
        if ("layout/activity_challenge_captcha_cf_0".equals(tag)) {
          // The layout activity_challenge_captcha_cf produces CaptchaBinding. Code that casts the
          // result must use this class name.
          return new CaptchaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_captcha_cf is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/activity_challenge_google_captcha_0".equals(tag)) {
          return new ActivityChallengeGoogleCaptchaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_google_captcha is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/activity_challenge_identity_0".equals(tag)) {
          return new ActivityChallengeIdentityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_identity is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/activity_challenge_otp_0".equals(tag)) {
          return new ActivityChallengeOtpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_otp is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/activity_challenge_passcode_0".equals(tag)) {
          return new ActivityChallengePasscodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_challenge_passcode is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/activity_chat_bot_0".equals(tag)) {
          return new ActivityChatBotBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_bot is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/activity_check_email_0".equals(tag)) {
          return new ActivityCheckEmailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_check_email is invalid. Received: " + tag);
      }
      // Local number 19. The tag keeps the digits of the layout name, so it must match
      // "layout/activity_code_429_0" exactly.
      case 19: {
        if ("layout/activity_code_429_0".equals(tag)) {
          return new ActivityCode429Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_code_429 is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/activity_common_settings_0".equals(tag)) {
          return new ActivityCommonSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_common_settings is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/activity_common_web_view_dialog_0".equals(tag)) {
          return new ActivityCommonWebViewDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_common_web_view_dialog is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/activity_congratulations_0".equals(tag)) {
          return new ActivityCongratulationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_congratulations is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/activity_create_payment_0".equals(tag)) {
          return new ActivityCreatePaymentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_payment is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/activity_credit_card_landing_page_0".equals(tag)) {
          return new ActivityCreditCardLandingPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_credit_card_landing_page is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/activity_deals_0".equals(tag)) {
          return new ActivityDealsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_deals is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/activity_debug_0".equals(tag)) {
          return new ActivityDebugBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/activity_debug_qr_scan_0".equals(tag)) {
          return new ActivityDebugQrScanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug_qr_scan is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/activity_dopa_personal_info_0".equals(tag)) {
          return new ActivityDopaPersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dopa_personal_info is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/activity_edit_address_0".equals(tag)) {
          return new ActivityEditAddressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_address is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/activity_edit_email_0".equals(tag)) {
          return new ActivityEditEmailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_email is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/activity_enhanced_kyc_0".equals(tag)) {
          return new ActivityEnhancedKycBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_enhanced_kyc is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/activity_favorite_0".equals(tag)) {
          return new ActivityFavoriteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_favorite is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/activity_find_pwd_0".equals(tag)) {
          return new ActivityFindPwdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_find_pwd is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/activity_important_notice_0".equals(tag)) {
          return new ActivityImportantNoticeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_important_notice is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/activity_kyc_landing_page_0".equals(tag)) {
          return new ActivityKycLandingPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_kyc_landing_page is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/activity_kyc_offline_web_0".equals(tag)) {
          return new ActivityKycOfflineWebBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_kyc_offline_web is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/activity_language_0".equals(tag)) {
          return new ActivityLanguageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_language is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/activity_lottie_preview_0".equals(tag)) {
          return new ActivityLottiePreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lottie_preview is invalid. Received: " + tag);
      }
      // Local number 40, in block 0. With the tag "layout/activity_main_0" this case returns an
      // ActivityMainBinding.
      case 40: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/activity_merchant_home_page_v2_0".equals(tag)) {
          return new ActivityMerchantHomePageV2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_merchant_home_page_v2 is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/activity_merchant_home_page_v3_0".equals(tag)) {
          return new ActivityMerchantHomePageV3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_merchant_home_page_v3 is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/activity_message_detail_0".equals(tag)) {
          return new ActivityMessageDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_detail is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/activity_messages_0".equals(tag)) {
          return new ActivityMessagesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_messages is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/activity_my_voucher_0".equals(tag)) {
          return new ActivityMyVoucherBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_voucher is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/activity_ndid_personal_info_0".equals(tag)) {
          return new ActivityNdidPersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ndid_personal_info is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/activity_ndid_result_0".equals(tag)) {
          return new ActivityNdidResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ndid_result is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/activity_new_home_guide_0".equals(tag)) {
          return new ActivityNewHomeGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_home_guide is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/activity_new_qr_captrue_0".equals(tag)) {
          return new ActivityNewQrCaptrueBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_qr_captrue is invalid. Received: " + tag);
      }
      // Local number 50, the last case this method can be sent. Number 51 would reach
      // createOfflineBinding instead, because (51 - 1) / 50 = 1.
      case 50: {
        if ("layout/activity_ocr_module_0".equals(tag)) {
          return new ActivityOcrModuleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ocr_module is invalid. Received: " + tag);
      }
    }
    // Reached only when getDataBinder sends a number from 1 to 50 that has no case here. With the
    // tables as they are now, each of those numbers has a case, so every matched tag returns a
    // binding and every mismatched tag throws.
    return null;
  }

  /**
   * Creates bindings for local numbers 51 to 100, the block that getDataBinder selects when
   * (localizedLayoutId - 1) / 50 is 1. In spite of the method name, this block covers activity,
   * bottom sheet, content, dialog and one fragment layout, all grouped by their position in the
   * alphabetical numbering. The tag check, the throw on a mismatch and the null fallthrough work
   * the same as in createActivityBinding.
   */
  private final ViewDataBinding createOfflineBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Local number 51 is the first of this block, because (51 - 1) / 50 = 1.
      case 51: {
        if ("layout/activity_offline_debug_0".equals(tag)) {
          return new ActivityOfflineDebugBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_offline_debug is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/activity_offline_debug_list_item_0".equals(tag)) {
          return new ActivityOfflineDebugListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_offline_debug_list_item is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/activity_offline_outlets_0".equals(tag)) {
          return new ActivityOfflineOutletsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_offline_outlets is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/activity_ops_category_0".equals(tag)) {
          return new ActivityOpsCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ops_category is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/activity_order_details_0".equals(tag)) {
          return new ActivityOrderDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_details is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/activity_otpverify_0".equals(tag)) {
          return new ActivityOtpverifyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_otpverify is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/activity_overdue_detail_0".equals(tag)) {
          return new ActivityOverdueDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_overdue_detail is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/activity_overdue_payment_0".equals(tag)) {
          return new ActivityOverduePaymentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_overdue_payment is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/activity_overdue_payment_result_0".equals(tag)) {
          return new ActivityOverduePaymentResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_overdue_payment_result is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/activity_overdue_repayment_detail_0".equals(tag)) {
          return new ActivityOverdueRepaymentDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_overdue_repayment_detail is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/activity_pay_password_0".equals(tag)) {
          return new ActivityPayPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_password is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/activity_pay_password_setting_0".equals(tag)) {
          return new ActivityPayPasswordSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_password_setting is invalid. Received: " + tag);
      }
      // Local number 63, in block (63 - 1) / 50 = 1.
      case 63: {
        if ("layout/activity_payment_code_0".equals(tag)) {
          // activity_payment_code produces PaymentCodeBinding, a name not derived from the layout.
          return new PaymentCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_payment_code is invalid. Received: " + tag);
      }
      case 64: {
        if ("layout/activity_payment_request_middle_page_0".equals(tag)) {
          return new ActivityPaymentRequestMiddlePageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_payment_request_middle_page is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/activity_personal_info_0".equals(tag)) {
          return new ActivityPersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_info is invalid. Received: " + tag);
      }
      case 66: {
        if ("layout/activity_personal_info_entry_0".equals(tag)) {
          return new ActivityPersonalInfoEntryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_info_entry is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/activity_ph_card_personal_info_0".equals(tag)) {
          return new ActivityPhCardPersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ph_card_personal_info is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/activity_pre_payment_success_0".equals(tag)) {
          return new ActivityPrePaymentSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pre_payment_success is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/activity_search_0".equals(tag)) {
          return new ActivitySearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/activity_second_personal_info_0".equals(tag)) {
          return new ActivitySecondPersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_second_personal_info is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/activity_show_integrity_0".equals(tag)) {
          return new ActivityShowIntegrityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_show_integrity is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/activity_sku_list_0".equals(tag)) {
          return new ActivitySkuListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sku_list is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/activity_style_webview_container_0".equals(tag)) {
          return new ActivityStyleWebviewContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_style_webview_container is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/activity_track_order_0".equals(tag)) {
          return new ActivityTrackOrderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_track_order is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/activity_verify_email_0".equals(tag)) {
          return new ActivityVerifyEmailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_verify_email is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/activity_visit_history_0".equals(tag)) {
          return new ActivityVisitHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_visit_history is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/activity_vn_repayment_0".equals(tag)) {
          return new ActivityVnRepaymentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vn_repayment is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/activity_voucher_history_0".equals(tag)) {
          return new ActivityVoucherHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voucher_history is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/activity_webview_0".equals(tag)) {
          return new ActivityWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
      }
      // Local number 81. From here to 99 the cases belong to bottom_sheet_, content_ and dialog_
      // layouts, and they are still handled in this method because of the numeric range.
      case 81: {
        if ("layout/bottom_sheet_card_qr_brocast_0".equals(tag)) {
          return new BottomSheetCardQrBrocastBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_card_qr_brocast is invalid. Received: " + tag);
      }
      case 82: {
        if ("layout/bottom_sheet_picker_0".equals(tag)) {
          return new BottomSheetPickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_picker is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/bottom_sheet_version_0".equals(tag)) {
          return new BottomSheetVersionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_version is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/content_scrolling_0".equals(tag)) {
          return new ContentScrollingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for content_scrolling is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/dialog_common_double_btn_0".equals(tag)) {
          return new DialogCommonDoubleBtnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_double_btn is invalid. Received: " + tag);
      }
      case 86: {
        if ("layout/dialog_home_qr_tab_guide_0".equals(tag)) {
          return new DialogHomeQrTabGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_home_qr_tab_guide is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/dialog_link_atome_card_0".equals(tag)) {
          return new DialogLinkAtomeCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_link_atome_card is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/dialog_mailing_address_confirm_0".equals(tag)) {
          return new DialogMailingAddressConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_mailing_address_confirm is invalid. Received: " + tag);
      }
      // Local number 89.
      case 89: {
        if ("layout/dialog_merchant_info_0".equals(tag)) {
          // dialog_merchant_info produces MerchantInfoBinding.
          return new MerchantInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_merchant_info is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/dialog_online_merchant_promotion_banners_0".equals(tag)) {
          return new DialogOnlineMerchantPromotionBannersBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_online_merchant_promotion_banners is invalid. Received: " + tag);
      }
      case 91: {
        if ("layout/dialog_outlets_0".equals(tag)) {
          return new DialogOutletsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_outlets is invalid. Received: " + tag);
      }
      case 92: {
        if ("layout/dialog_payment_method_change_0".equals(tag)) {
          return new DialogPaymentMethodChangeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_payment_method_change is invalid. Received: " + tag);
      }
      case 93: {
        if ("layout/dialog_redirecting_to_selection_0".equals(tag)) {
          return new DialogRedirectingToSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_redirecting_to_selection is invalid. Received: " + tag);
      }
      case 94: {
        if ("layout/dialog_request_location_permission_0".equals(tag)) {
          return new DialogRequestLocationPermissionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_request_location_permission is invalid. Received: " + tag);
      }
      case 95: {
        if ("layout/dialog_request_perm_guild_0".equals(tag)) {
          return new DialogRequestPermGuildBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_request_perm_guild is invalid. Received: " + tag);
      }
      case 96: {
        if ("layout/dialog_rewards_page_0".equals(tag)) {
          return new DialogRewardsPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_rewards_page is invalid. Received: " + tag);
      }
      case 97: {
        if ("layout/dialog_save_pages_0".equals(tag)) {
          return new DialogSavePagesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_save_pages is invalid. Received: " + tag);
      }
      case 98: {
        if ("layout/dialog_voucher_available_0".equals(tag)) {
          return new DialogVoucherAvailableBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_voucher_available is invalid. Received: " + tag);
      }
      case 99: {
        if ("layout/dialog_webview_card_info_0".equals(tag)) {
          return new DialogWebviewCardInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_webview_card_info is invalid. Received: " + tag);
      }
      // Local number 100 ends this block. This fragment layout is created here, not in
      // createFragmentBinding, because (100 - 1) / 50 = 1.
      case 100: {
        if ("layout/fragment_address_selector_dialog_0".equals(tag)) {
          return new FragmentAddressSelectorDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_address_selector_dialog is invalid. Received: " + tag);
      }
    }
    // Reached only for a number from 51 to 100 that has no case. With the current tables there is
    // none, so in practice a result is a binding or an exception.
    return null;
  }

  /**
   * Creates bindings for local numbers 101 to 150, selected when (localizedLayoutId - 1) / 50 is
   * 2. Apart from fragment layouts, this range includes item_ and several layout_ resources,
   * because it follows the alphabetical numbering and not the layout prefixes. The tag check, the
   * exception and the null fallthrough match the other creator methods.
   */
  private final ViewDataBinding createFragmentBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Local number 101, the first of block 2, because (101 - 1) / 50 = 2.
      case 101: {
        if ("layout/fragment_bank_account_transfer_page_0".equals(tag)) {
          return new FragmentBankAccountTransferPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bank_account_transfer_page is invalid. Received: " + tag);
      }
      case 102: {
        if ("layout/fragment_bank_selector_dialog_0".equals(tag)) {
          return new FragmentBankSelectorDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bank_selector_dialog is invalid. Received: " + tag);
      }
      case 103: {
        if ("layout/fragment_bills_0".equals(tag)) {
          return new FragmentBillsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bills is invalid. Received: " + tag);
      }
      case 104: {
        if ("layout/fragment_bills_atome_card_0".equals(tag)) {
          return new FragmentBillsAtomeCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bills_atome_card is invalid. Received: " + tag);
      }
      case 105: {
        if ("layout/fragment_bills_id_0".equals(tag)) {
          return new FragmentBillsIdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bills_id is invalid. Received: " + tag);
      }
      case 106: {
        if ("layout/fragment_bills_paylater_0".equals(tag)) {
          return new FragmentBillsPaylaterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bills_paylater is invalid. Received: " + tag);
      }
      case 107: {
        if ("layout/fragment_bills_v1_0".equals(tag)) {
          return new FragmentBillsV1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bills_v1 is invalid. Received: " + tag);
      }
      case 108: {
        if ("layout/fragment_bottom_sheet_dialog_common_webview_0".equals(tag)) {
          return new FragmentBottomSheetDialogCommonWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bottom_sheet_dialog_common_webview is invalid. Received: " + tag);
      }
      case 109: {
        if ("layout/fragment_camera_style_one_ocr_0".equals(tag)) {
          return new FragmentCameraStyleOneOcrBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_camera_style_one_ocr is invalid. Received: " + tag);
      }
      case 110: {
        if ("layout/fragment_camera_style_two_ocr_0".equals(tag)) {
          return new FragmentCameraStyleTwoOcrBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_camera_style_two_ocr is invalid. Received: " + tag);
      }
      case 111: {
        if ("layout/fragment_common_no_bridge_webview_0".equals(tag)) {
          return new FragmentCommonNoBridgeWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_common_no_bridge_webview is invalid. Received: " + tag);
      }
      case 112: {
        if ("layout/fragment_convenience_store_list_dialog_0".equals(tag)) {
          return new FragmentConvenienceStoreListDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_convenience_store_list_dialog is invalid. Received: " + tag);
      }
      case 113: {
        if ("layout/fragment_external_webview_0".equals(tag)) {
          return new FragmentExternalWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_external_webview is invalid. Received: " + tag);
      }
      case 114: {
        if ("layout/fragment_flutter_finance_0".equals(tag)) {
          return new FragmentFlutterFinanceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_flutter_finance is invalid. Received: " + tag);
      }
      case 115: {
        if ("layout/fragment_flutter_home_0".equals(tag)) {
          return new FragmentFlutterHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_flutter_home is invalid. Received: " + tag);
      }
      case 116: {
        if ("layout/fragment_flutter_me_0".equals(tag)) {
          return new FragmentFlutterMeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_flutter_me is invalid. Received: " + tag);
      }
      case 117: {
        if ("layout/fragment_home_no_merchant_0".equals(tag)) {
          return new FragmentHomeNoMerchantBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_no_merchant is invalid. Received: " + tag);
      }
      case 118: {
        if ("layout/fragment_interest_tip_dialog_0".equals(tag)) {
          return new FragmentInterestTipDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interest_tip_dialog is invalid. Received: " + tag);
      }
      case 119: {
        if ("layout/fragment_kyc_search_0".equals(tag)) {
          return new FragmentKycSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_kyc_search is invalid. Received: " + tag);
      }
      case 120: {
        if ("layout/fragment_merchant_sku_list_0".equals(tag)) {
          return new FragmentMerchantSkuListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_merchant_sku_list is invalid. Received: " + tag);
      }
      case 121: {
        if ("layout/fragment_new_home_0".equals(tag)) {
          return new FragmentNewHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_home is invalid. Received: " + tag);
      }
      case 122: {
        if ("layout/fragment_new_home_state_normal_0".equals(tag)) {
          return new FragmentNewHomeStateNormalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_home_state_normal is invalid. Received: " + tag);
      }
      case 123: {
        if ("layout/fragment_new_home_state_skeleton_screen_0".equals(tag)) {
          return new FragmentNewHomeStateSkeletonScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_home_state_skeleton_screen is invalid. Received: " + tag);
      }
      case 124: {
        if ("layout/fragment_new_sku_list_0".equals(tag)) {
          return new FragmentNewSkuListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_sku_list is invalid. Received: " + tag);
      }
      case 125: {
        if ("layout/fragment_new_sku_list_skeleton_screen_0".equals(tag)) {
          return new FragmentNewSkuListSkeletonScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_sku_list_skeleton_screen is invalid. Received: " + tag);
      }
      case 126: {
        if ("layout/fragment_new_sku_list_state_normal_0".equals(tag)) {
          return new FragmentNewSkuListStateNormalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_sku_list_state_normal is invalid. Received: " + tag);
      }
      case 127: {
        if ("layout/fragment_ocr_iqa_camera_0".equals(tag)) {
          return new FragmentOcrIqaCameraBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ocr_iqa_camera is invalid. Received: " + tag);
      }
      case 128: {
        if ("layout/fragment_payment_method_dialog_list_0".equals(tag)) {
          return new FragmentPaymentMethodDialogListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_method_dialog_list is invalid. Received: " + tag);
      }
      case 129: {
        if ("layout/fragment_payment_method_dialog_sub_channel_0".equals(tag)) {
          return new FragmentPaymentMethodDialogSubChannelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_method_dialog_sub_channel is invalid. Received: " + tag);
      }
      case 130: {
        if ("layout/fragment_payment_method_selector_dialog_0".equals(tag)) {
          return new FragmentPaymentMethodSelectorDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_method_selector_dialog is invalid. Received: " + tag);
      }
      case 131: {
        if ("layout/fragment_photo_preview_0".equals(tag)) {
          return new FragmentPhotoPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_photo_preview is invalid. Received: " + tag);
      }
      case 132: {
        if ("layout/fragment_product_sort_menus_dialog_0".equals(tag)) {
          return new FragmentProductSortMenusDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_sort_menus_dialog is invalid. Received: " + tag);
      }
      case 133: {
        if ("layout/fragment_promotion_0".equals(tag)) {
          return new FragmentPromotionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_promotion is invalid. Received: " + tag);
      }
      case 134: {
        if ("layout/fragment_share_dialog_0".equals(tag)) {
          return new FragmentShareDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_dialog is invalid. Received: " + tag);
      }
      case 135: {
        if ("layout/fragment_style_webview_gift_card_0".equals(tag)) {
          return new FragmentStyleWebviewGiftCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_style_webview_gift_card is invalid. Received: " + tag);
      }
      case 136: {
        if ("layout/fragment_style_webview_vocher_parter_0".equals(tag)) {
          return new FragmentStyleWebviewVocherParterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_style_webview_vocher_parter is invalid. Received: " + tag);
      }
      case 137: {
        if ("layout/fragment_voucher_congratulations_dialog_0".equals(tag)) {
          return new FragmentVoucherCongratulationsDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voucher_congratulations_dialog is invalid. Received: " + tag);
      }
      case 138: {
        if ("layout/fragment_voucher_detail_dialog_0".equals(tag)) {
          return new FragmentVoucherDetailDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voucher_detail_dialog is invalid. Received: " + tag);
      }
      case 139: {
        if ("layout/fragment_webview_0".equals(tag)) {
          return new FragmentWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
      }
      // Local number 140. From here to 143 the cases are item_ layouts, and from 144 on they are
      // layout_ layouts, all of them still inside block 2.
      case 140: {
        if ("layout/item_load_error_0".equals(tag)) {
          return new ItemLoadErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_load_error is invalid. Received: " + tag);
      }
      // Local number 141.
      case 141: {
        if ("layout/item_otp_channel_0".equals(tag)) {
          // item_otp_channel produces OtpChannelBinding, which is not named after the layout.
          return new OtpChannelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_otp_channel is invalid. Received: " + tag);
      }
      case 142: {
        if ("layout/item_session_expired_0".equals(tag)) {
          return new ItemSessionExpiredBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_session_expired is invalid. Received: " + tag);
      }
      case 143: {
        if ("layout/item_skeleton_content_0".equals(tag)) {
          return new ItemSkeletonContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_skeleton_content is invalid. Received: " + tag);
      }
      // Local number 144 is the first layout_ resource. The layout_ prefix continues past this
      // method's range into createLayoutBinding from 151.
      case 144: {
        if ("layout/layout_applist_and_location_content_0".equals(tag)) {
          return new LayoutApplistAndLocationContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_applist_and_location_content is invalid. Received: " + tag);
      }
      case 145: {
        if ("layout/layout_bank_account_0".equals(tag)) {
          return new LayoutBankAccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bank_account is invalid. Received: " + tag);
      }
      case 146: {
        if ("layout/layout_bank_card_0".equals(tag)) {
          return new LayoutBankCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bank_card is invalid. Received: " + tag);
      }
      case 147: {
        if ("layout/layout_base_payment_success_0".equals(tag)) {
          return new LayoutBasePaymentSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_base_payment_success is invalid. Received: " + tag);
      }
      case 148: {
        if ("layout/layout_bills_empty_0".equals(tag)) {
          return new LayoutBillsEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bills_empty is invalid. Received: " + tag);
      }
      case 149: {
        if ("layout/layout_bills_id_empty_0".equals(tag)) {
          return new LayoutBillsIdEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bills_id_empty is invalid. Received: " + tag);
      }
      // Local number 150 is the last case this method can receive. 151 goes to
      // createLayoutBinding, because (151 - 1) / 50 = 3.
      case 150: {
        if ("layout/layout_bind_email_0".equals(tag)) {
          return new LayoutBindEmailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bind_email is invalid. Received: " + tag);
      }
    }
    // Reached only for a number from 101 to 150 without a case, and the current tables leave none.
    return null;
  }

  /**
   * Creates bindings for local numbers 151 to 200, selected when (localizedLayoutId - 1) / 50 is
   * 3. Most of these are layout_ resources, and the last two are merchant_home_page_top_content
   * and popup_card_qr_guide, which sort after that prefix. The tag check, the exception and the
   * null fallthrough follow the same pattern as the other creator methods.
   */
  private final ViewDataBinding createLayoutBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Local number 151, the first of block 3, because (151 - 1) / 50 = 3.
      case 151: {
        if ("layout/layout_bind_email_empty_0".equals(tag)) {
          return new LayoutBindEmailEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bind_email_empty is invalid. Received: " + tag);
      }
      case 152: {
        if ("layout/layout_campaign_bottom_sheet_0".equals(tag)) {
          return new LayoutCampaignBottomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_campaign_bottom_sheet is invalid. Received: " + tag);
      }
      case 153: {
        if ("layout/layout_campaign_popup_0".equals(tag)) {
          return new LayoutCampaignPopupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_campaign_popup is invalid. Received: " + tag);
      }
      case 154: {
        if ("layout/layout_car_insurance_0".equals(tag)) {
          return new LayoutCarInsuranceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_car_insurance is invalid. Received: " + tag);
      }
      case 155: {
        if ("layout/layout_cashback_detail_bottom_sheet_0".equals(tag)) {
          return new LayoutCashbackDetailBottomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_cashback_detail_bottom_sheet is invalid. Received: " + tag);
      }
      case 156: {
        if ("layout/layout_confirm_payment_amount_0".equals(tag)) {
          return new LayoutConfirmPaymentAmountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_confirm_payment_amount is invalid. Received: " + tag);
      }
      case 157: {
        if ("layout/layout_confirm_payment_discount_0".equals(tag)) {
          return new LayoutConfirmPaymentDiscountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_confirm_payment_discount is invalid. Received: " + tag);
      }
      case 158: {
        if ("layout/layout_deals_empty_0".equals(tag)) {
          return new LayoutDealsEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_deals_empty is invalid. Received: " + tag);
      }
      case 159: {
        if ("layout/layout_deals_skeleton_0".equals(tag)) {
          return new LayoutDealsSkeletonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_deals_skeleton is invalid. Received: " + tag);
      }
      case 160: {
        if ("layout/layout_default_web_container_0".equals(tag)) {
          return new LayoutDefaultWebContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_default_web_container is invalid. Received: " + tag);
      }
      case 161: {
        if ("layout/layout_divider_with_or_0".equals(tag)) {
          return new LayoutDividerWithOrBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_divider_with_or is invalid. Received: " + tag);
      }
      case 162: {
        if ("layout/layout_empty_bank_account_0".equals(tag)) {
          return new LayoutEmptyBankAccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_bank_account is invalid. Received: " + tag);
      }
      case 163: {
        if ("layout/layout_empty_bank_card_0".equals(tag)) {
          return new LayoutEmptyBankCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_bank_card is invalid. Received: " + tag);
      }
      case 164: {
        if ("layout/layout_empty_debit_card_0".equals(tag)) {
          return new LayoutEmptyDebitCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_debit_card is invalid. Received: " + tag);
      }
      case 165: {
        if ("layout/layout_empty_payment_method_style1_0".equals(tag)) {
          return new LayoutEmptyPaymentMethodStyle1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_payment_method_style1 is invalid. Received: " + tag);
      }
      case 166: {
        if ("layout/layout_empty_payment_method_style2_0".equals(tag)) {
          return new LayoutEmptyPaymentMethodStyle2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_payment_method_style2 is invalid. Received: " + tag);
      }
      // Local number 167.
      case 167: {
        if ("layout/layout_empty_sku_0".equals(tag)) {
          // layout_empty_sku produces EmptyStateBinding, a class whose name does not match the
          // layout.
          return new EmptyStateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_sku is invalid. Received: " + tag);
      }
      case 168: {
        if ("layout/layout_error_sku_0".equals(tag)) {
          return new LayoutErrorSkuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_error_sku is invalid. Received: " + tag);
      }
      case 169: {
        if ("layout/layout_favorite_empty_0".equals(tag)) {
          return new LayoutFavoriteEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_favorite_empty is invalid. Received: " + tag);
      }
      case 170: {
        if ("layout/layout_history_empty_0".equals(tag)) {
          return new LayoutHistoryEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_history_empty is invalid. Received: " + tag);
      }
      case 171: {
        if ("layout/layout_iqa_scan_stae_0".equals(tag)) {
          return new LayoutIqaScanStaeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_iqa_scan_stae is invalid. Received: " + tag);
      }
      case 172: {
        if ("layout/layout_item_payment_method_assets_style1_0".equals(tag)) {
          return new LayoutItemPaymentMethodAssetsStyle1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_payment_method_assets_style1 is invalid. Received: " + tag);
      }
      case 173: {
        if ("layout/layout_item_payment_method_assets_style2_0".equals(tag)) {
          return new LayoutItemPaymentMethodAssetsStyle2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_payment_method_assets_style2 is invalid. Received: " + tag);
      }
      case 174: {
        if ("layout/layout_ivs_change_other_0".equals(tag)) {
          return new LayoutIvsChangeOtherBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_ivs_change_other is invalid. Received: " + tag);
      }
      case 175: {
        if ("layout/layout_keyboard_frame_0".equals(tag)) {
          return new LayoutKeyboardFrameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_keyboard_frame is invalid. Received: " + tag);
      }
      case 176: {
        if ("layout/layout_kyc_tip_0".equals(tag)) {
          return new LayoutKycTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_kyc_tip is invalid. Received: " + tag);
      }
      case 177: {
        if ("layout/layout_load_failed_0".equals(tag)) {
          return new LayoutLoadFailedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_load_failed is invalid. Received: " + tag);
      }
      case 178: {
        if ("layout/layout_loading_merchant_web_0".equals(tag)) {
          return new LayoutLoadingMerchantWebBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_loading_merchant_web is invalid. Received: " + tag);
      }
      case 179: {
        if ("layout/layout_merchant_home_page_bottom_view_0".equals(tag)) {
          return new LayoutMerchantHomePageBottomViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_merchant_home_page_bottom_view is invalid. Received: " + tag);
      }
      case 180: {
        if ("layout/layout_new_payment_method_0".equals(tag)) {
          return new LayoutNewPaymentMethodBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_new_payment_method is invalid. Received: " + tag);
      }
      case 181: {
        if ("layout/layout_no_net_connection_0".equals(tag)) {
          return new LayoutNoNetConnectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_net_connection is invalid. Received: " + tag);
      }
      case 182: {
        if ("layout/layout_ocr_id_type_column_0".equals(tag)) {
          return new LayoutOcrIdTypeColumnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_ocr_id_type_column is invalid. Received: " + tag);
      }
      case 183: {
        if ("layout/layout_order_info_0".equals(tag)) {
          return new LayoutOrderInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_info is invalid. Received: " + tag);
      }
      case 184: {
        if ("layout/layout_overdue_repayment_bill_detail_0".equals(tag)) {
          return new LayoutOverdueRepaymentBillDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_overdue_repayment_bill_detail is invalid. Received: " + tag);
      }
      case 185: {
        if ("layout/layout_payment_code_place_holder_0".equals(tag)) {
          return new LayoutPaymentCodePlaceHolderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_code_place_holder is invalid. Received: " + tag);
      }
      case 186: {
        if ("layout/layout_payment_code_tips_0".equals(tag)) {
          return new LayoutPaymentCodeTipsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_code_tips is invalid. Received: " + tag);
      }
      case 187: {
        if ("layout/layout_payment_success_0".equals(tag)) {
          return new LayoutPaymentSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_success is invalid. Received: " + tag);
      }
      case 188: {
        if ("layout/layout_payment_successful_points_0".equals(tag)) {
          return new LayoutPaymentSuccessfulPointsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_successful_points is invalid. Received: " + tag);
      }
      case 189: {
        if ("layout/layout_payment_successful_simple_points_0".equals(tag)) {
          return new LayoutPaymentSuccessfulSimplePointsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_successful_simple_points is invalid. Received: " + tag);
      }
      case 190: {
        if ("layout/layout_prepayment_success_note_0".equals(tag)) {
          return new LayoutPrepaymentSuccessNoteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_prepayment_success_note is invalid. Received: " + tag);
      }
      case 191: {
        if ("layout/layout_reco_inspiration_skeleton_0".equals(tag)) {
          return new LayoutRecoInspirationSkeletonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_reco_inspiration_skeleton is invalid. Received: " + tag);
      }
      case 192: {
        if ("layout/layout_resend_text_0".equals(tag)) {
          return new LayoutResendTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_resend_text is invalid. Received: " + tag);
      }
      // Local number 193.
      case 193: {
        if ("layout/layout_set_card_as_primary_0".equals(tag)) {
          // layout_set_card_as_primary produces SwitcherBinding, so callers that cast the result
          // must use that name.
          return new SwitcherBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_set_card_as_primary is invalid. Received: " + tag);
      }
      case 194: {
        if ("layout/layout_setting_item_0".equals(tag)) {
          return new LayoutSettingItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_setting_item is invalid. Received: " + tag);
      }
      case 195: {
        if ("layout/layout_skeleton_loading_search_item_0".equals(tag)) {
          return new LayoutSkeletonLoadingSearchItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_skeleton_loading_search_item is invalid. Received: " + tag);
      }
      case 196: {
        if ("layout/layout_skeleton_loading_search_result_0".equals(tag)) {
          return new LayoutSkeletonLoadingSearchResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_skeleton_loading_search_result is invalid. Received: " + tag);
      }
      case 197: {
        if ("layout/layout_skeleton_merchant_homepage_v2_0".equals(tag)) {
          return new LayoutSkeletonMerchantHomepageV2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_skeleton_merchant_homepage_v2 is invalid. Received: " + tag);
      }
      case 198: {
        if ("layout/layout_webview_bottom_0".equals(tag)) {
          return new LayoutWebviewBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_webview_bottom is invalid. Received: " + tag);
      }
      // Local number 199. Its layout name has no layout_ prefix but sorts after all of them, which
      // puts it in this block.
      case 199: {
        if ("layout/merchant_home_page_top_content_0".equals(tag)) {
          return new MerchantHomePageTopContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for merchant_home_page_top_content is invalid. Received: " + tag);
      }
      // Local number 200, the last case of block 3. 201 is handled separately in
      // createViewIdCardBinding.
      case 200: {
        if ("layout/popup_card_qr_guide_0".equals(tag)) {
          return new PopupCardQrGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_card_qr_guide is invalid. Received: " + tag);
      }
    }
    // Reached only for a number from 151 to 200 without a case, and the current tables leave none.
    return null;
  }

  /**
   * Handles block 4, when (localizedLayoutId - 1) / 50 is 4, which with 201 layouts holds only
   * local number 201. New layouts that sort after view_id_card_layout would get numbers 202 and up
   * and belong here as well, up to 250.
   */
  private final ViewDataBinding createViewIdCardBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Local number 201, because (201 - 1) / 50 = 4.
      case 201: {
        if ("layout/view_id_card_layout_0".equals(tag)) {
          return new ViewIdCardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_id_card_layout is invalid. Received: " + tag);
      }
    }
    // Reached for numbers 202 to 250 if layoutIds ever contains them without a matching case.
    // Today layoutIds stops at 201.
    return null;
  }

  /**
   * Returns the other mappers whose layouts this module relies on. A fresh list and fresh mapper
   * instances are built on each call, and none of this object's state is shared with them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below, so the list does not grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The mapper from the data binding library's baseAdapters package, listed first.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The mapper classes from the core and flowengine packages share this class's simple name, so
    // their fully qualified names are required to tell them apart.
    result.add(new com.briretia.core.DataBinderMapperImpl());
    result.add(new com.briretia.flowengine.DataBinderMapperImpl());
    // The order of the list is the order of the add calls: the library mapper, then core, then
    // flowengine.
    return result;
  }

  /**
   * Builds the binding for a single root view. The resource id is translated to a local number, a
   * missing or untagged view is rejected, and the number is sent to the creator method for its
   * block of fifty. Returns null when the layout id does not belong to this mapper. Throws when
   * the layout belongs here but the view's tag is missing or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, so any layout id from another
    // module, or an invalid id, gives 0 here.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Guards against the 0 that means "not ours". Every stored value is from 1 to 201, so any
    // positive value is a layout of this module.
    if(localizedLayoutId > 0) {
      // The root view of a data-bound layout is expected to carry a tag such as
      // "layout/activity_main_0". The creator methods compare it with the exact string for the
      // layout.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is reported with RuntimeException, while a wrong tag is reported by the
        // creator methods with IllegalArgumentException. Callers that catch errors see two
        // exception types depending on which case occurred.
        throw new RuntimeException("view must have a tag");
      }
      // Integer division groups the local numbers in blocks of fifty, starting at 1. For example,
      // 1 and 50 give 0, 51 gives 1, 150 gives 2, 151 gives 3 and 201 gives 4. Subtracting 1 first
      // keeps 50, 100, 150 and 200 in the blocks that end with them.
      switch((localizedLayoutId - 1) / 50) {
        // Block 0, local numbers 1 to 50.
        case 0: {
          return createActivityBinding(component, view, localizedLayoutId, tag);
        }
        // Block 1, local numbers 51 to 100.
        case 1: {
          return createOfflineBinding(component, view, localizedLayoutId, tag);
        }
        // Block 2, local numbers 101 to 150.
        case 2: {
          return createFragmentBinding(component, view, localizedLayoutId, tag);
        }
        // Block 3, local numbers 151 to 200.
        case 3: {
          return createLayoutBinding(component, view, localizedLayoutId, tag);
        }
        // Block 4, local numbers 201 to 250, of which only 201 is in use.
        case 4: {
          return createViewIdCardBinding(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when the layout id is unknown, or when the block number has no case. With local
    // numbers capped at 201, the block number never exceeds 4.
    return null;
  }

  /**
   * The overload for layouts whose binding covers several root views. It checks the first view's
   * tag for a layout of this module. Since there is no switch afterwards, it returns null in every
   * case that does not throw, so none of the 201 layouts here gets a binding through this
   * overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup is made, so views[0] below is never read
    // from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload, where 0 means the layout is not handled by
    // this mapper.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. Tags on the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached both for unknown layouts and for known layouts with a non-null tag.
    return null;
  }

  /**
   * Turns a root-view tag string into its R.layout id, the reverse of the tag checks in the
   * creator methods. For example, "layout/activity_main_0" gives R.layout.activity_main, which
   * getDataBinder maps to local number 40 and then to ActivityMainBinding. A tag this module does
   * not know gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 before the lookup holder is touched, so InnerLayoutIdLookup is not
    // initialized by this call.
    if (tag == null) {
      return 0;
    }
    // The first read of sKeys triggers the holder's class initialization, which fills the map.
    // Later calls read the already filled map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The conditional has type int, so tmpVal is unboxed only when it is not null, and a missing
    // key gives 0 instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the tag-to-layout map in its own class, so the 201 entries are built only when
   * getLayoutId first needs them and not when the outer class loads. The class is abstract and
   * only exposes a static field, so it is never instantiated.
   */
  private abstract static class InnerLayoutIdLookup {
    /**
     * Key is a root-view tag in the form "layout/<layout name>_0" and value is the R.layout id.
     * 201 is only the initial capacity: under HashMap's default load factor of 0.75 a table sized
     * for this hint is resized while the 201 entries are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(201);

    static {
      // The first entry matches local number 1 in layoutIds. The entries follow the same
      // alphabetical order, although the order does not affect HashMap lookups.
      sKeys.put("layout/activity_account_deleted_0", R.layout.activity_account_deleted);
      sKeys.put("layout/activity_application_display_info_0", R.layout.activity_application_display_info);
      sKeys.put("layout/activity_auditing_0", R.layout.activity_auditing);
      sKeys.put("layout/activity_auto_web_0", R.layout.activity_auto_web);
      sKeys.put("layout/activity_base_payment_success_0", R.layout.activity_base_payment_success);
      sKeys.put("layout/activity_bills_0", R.layout.activity_bills);
      sKeys.put("layout/activity_biometrics_enable_0", R.layout.activity_biometrics_enable);
      sKeys.put("layout/activity_card_qr_capture_0", R.layout.activity_card_qr_capture);
      sKeys.put("layout/activity_challenge_biometric_0", R.layout.activity_challenge_biometric);
      sKeys.put("layout/activity_challenge_biometric_bottom_sheet_0", R.layout.activity_challenge_biometric_bottom_sheet);
      sKeys.put("layout/activity_challenge_captcha_0", R.layout.activity_challenge_captcha);
      // The tag for activity_challenge_captcha_cf. Through layoutIds it leads to local number 12
      // and to CaptchaBinding.
      sKeys.put("layout/activity_challenge_captcha_cf_0", R.layout.activity_challenge_captcha_cf);
      sKeys.put("layout/activity_challenge_google_captcha_0", R.layout.activity_challenge_google_captcha);
      sKeys.put("layout/activity_challenge_identity_0", R.layout.activity_challenge_identity);
      sKeys.put("layout/activity_challenge_otp_0", R.layout.activity_challenge_otp);
      sKeys.put("layout/activity_challenge_passcode_0", R.layout.activity_challenge_passcode);
      sKeys.put("layout/activity_chat_bot_0", R.layout.activity_chat_bot);
      sKeys.put("layout/activity_check_email_0", R.layout.activity_check_email);
      sKeys.put("layout/activity_code_429_0", R.layout.activity_code_429);
      sKeys.put("layout/activity_common_settings_0", R.layout.activity_common_settings);
      sKeys.put("layout/activity_common_web_view_dialog_0", R.layout.activity_common_web_view_dialog);
      sKeys.put("layout/activity_congratulations_0", R.layout.activity_congratulations);
      sKeys.put("layout/activity_create_payment_0", R.layout.activity_create_payment);
      sKeys.put("layout/activity_credit_card_landing_page_0", R.layout.activity_credit_card_landing_page);
      sKeys.put("layout/activity_deals_0", R.layout.activity_deals);
      sKeys.put("layout/activity_debug_0", R.layout.activity_debug);
      sKeys.put("layout/activity_debug_qr_scan_0", R.layout.activity_debug_qr_scan);
      sKeys.put("layout/activity_dopa_personal_info_0", R.layout.activity_dopa_personal_info);
      sKeys.put("layout/activity_edit_address_0", R.layout.activity_edit_address);
      sKeys.put("layout/activity_edit_email_0", R.layout.activity_edit_email);
      sKeys.put("layout/activity_enhanced_kyc_0", R.layout.activity_enhanced_kyc);
      sKeys.put("layout/activity_favorite_0", R.layout.activity_favorite);
      sKeys.put("layout/activity_find_pwd_0", R.layout.activity_find_pwd);
      sKeys.put("layout/activity_important_notice_0", R.layout.activity_important_notice);
      sKeys.put("layout/activity_kyc_landing_page_0", R.layout.activity_kyc_landing_page);
      sKeys.put("layout/activity_kyc_offline_web_0", R.layout.activity_kyc_offline_web);
      sKeys.put("layout/activity_language_0", R.layout.activity_language);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_lottie_preview_0", R.layout.activity_lottie_preview);
      // The tag for activity_main, the example used in getLayoutId. It resolves to
      // R.layout.activity_main, which is local number 40.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_merchant_home_page_v2_0", R.layout.activity_merchant_home_page_v2);
      sKeys.put("layout/activity_merchant_home_page_v3_0", R.layout.activity_merchant_home_page_v3);
      sKeys.put("layout/activity_message_detail_0", R.layout.activity_message_detail);
      sKeys.put("layout/activity_messages_0", R.layout.activity_messages);
      sKeys.put("layout/activity_my_voucher_0", R.layout.activity_my_voucher);
      sKeys.put("layout/activity_ndid_personal_info_0", R.layout.activity_ndid_personal_info);
      sKeys.put("layout/activity_ndid_result_0", R.layout.activity_ndid_result);
      sKeys.put("layout/activity_new_home_guide_0", R.layout.activity_new_home_guide);
      sKeys.put("layout/activity_new_qr_captrue_0", R.layout.activity_new_qr_captrue);
      // Corresponds to local number 50, the last entry handled by createActivityBinding.
      sKeys.put("layout/activity_ocr_module_0", R.layout.activity_ocr_module);
      // Corresponds to local number 51, the first entry handled by createOfflineBinding.
      sKeys.put("layout/activity_offline_debug_0", R.layout.activity_offline_debug);
      sKeys.put("layout/activity_offline_debug_list_item_0", R.layout.activity_offline_debug_list_item);
      sKeys.put("layout/activity_offline_outlets_0", R.layout.activity_offline_outlets);
      sKeys.put("layout/activity_ops_category_0", R.layout.activity_ops_category);
      sKeys.put("layout/activity_order_details_0", R.layout.activity_order_details);
      sKeys.put("layout/activity_otpverify_0", R.layout.activity_otpverify);
      sKeys.put("layout/activity_overdue_detail_0", R.layout.activity_overdue_detail);
      sKeys.put("layout/activity_overdue_payment_0", R.layout.activity_overdue_payment);
      sKeys.put("layout/activity_overdue_payment_result_0", R.layout.activity_overdue_payment_result);
      sKeys.put("layout/activity_overdue_repayment_detail_0", R.layout.activity_overdue_repayment_detail);
      sKeys.put("layout/activity_pay_password_0", R.layout.activity_pay_password);
      sKeys.put("layout/activity_pay_password_setting_0", R.layout.activity_pay_password_setting);
      // The tag for activity_payment_code, which leads to PaymentCodeBinding.
      sKeys.put("layout/activity_payment_code_0", R.layout.activity_payment_code);
      sKeys.put("layout/activity_payment_request_middle_page_0", R.layout.activity_payment_request_middle_page);
      sKeys.put("layout/activity_personal_info_0", R.layout.activity_personal_info);
      sKeys.put("layout/activity_personal_info_entry_0", R.layout.activity_personal_info_entry);
      sKeys.put("layout/activity_ph_card_personal_info_0", R.layout.activity_ph_card_personal_info);
      sKeys.put("layout/activity_pre_payment_success_0", R.layout.activity_pre_payment_success);
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/activity_second_personal_info_0", R.layout.activity_second_personal_info);
      sKeys.put("layout/activity_show_integrity_0", R.layout.activity_show_integrity);
      sKeys.put("layout/activity_sku_list_0", R.layout.activity_sku_list);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_style_webview_container_0", R.layout.activity_style_webview_container);
      sKeys.put("layout/activity_track_order_0", R.layout.activity_track_order);
      sKeys.put("layout/activity_verify_email_0", R.layout.activity_verify_email);
      sKeys.put("layout/activity_visit_history_0", R.layout.activity_visit_history);
      sKeys.put("layout/activity_vn_repayment_0", R.layout.activity_vn_repayment);
      sKeys.put("layout/activity_voucher_history_0", R.layout.activity_voucher_history);
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
      sKeys.put("layout/bottom_sheet_card_qr_brocast_0", R.layout.bottom_sheet_card_qr_brocast);
      sKeys.put("layout/bottom_sheet_picker_0", R.layout.bottom_sheet_picker);
      sKeys.put("layout/bottom_sheet_version_0", R.layout.bottom_sheet_version);
      sKeys.put("layout/content_scrolling_0", R.layout.content_scrolling);
      sKeys.put("layout/dialog_common_double_btn_0", R.layout.dialog_common_double_btn);
      sKeys.put("layout/dialog_home_qr_tab_guide_0", R.layout.dialog_home_qr_tab_guide);
      sKeys.put("layout/dialog_link_atome_card_0", R.layout.dialog_link_atome_card);
      sKeys.put("layout/dialog_mailing_address_confirm_0", R.layout.dialog_mailing_address_confirm);
      // The tag for dialog_merchant_info, which leads to MerchantInfoBinding.
      sKeys.put("layout/dialog_merchant_info_0", R.layout.dialog_merchant_info);
      sKeys.put("layout/dialog_online_merchant_promotion_banners_0", R.layout.dialog_online_merchant_promotion_banners);
      sKeys.put("layout/dialog_outlets_0", R.layout.dialog_outlets);
      sKeys.put("layout/dialog_payment_method_change_0", R.layout.dialog_payment_method_change);
      sKeys.put("layout/dialog_redirecting_to_selection_0", R.layout.dialog_redirecting_to_selection);
      sKeys.put("layout/dialog_request_location_permission_0", R.layout.dialog_request_location_permission);
      sKeys.put("layout/dialog_request_perm_guild_0", R.layout.dialog_request_perm_guild);
      sKeys.put("layout/dialog_rewards_page_0", R.layout.dialog_rewards_page);
      sKeys.put("layout/dialog_save_pages_0", R.layout.dialog_save_pages);
      sKeys.put("layout/dialog_voucher_available_0", R.layout.dialog_voucher_available);
      sKeys.put("layout/dialog_webview_card_info_0", R.layout.dialog_webview_card_info);
      // Corresponds to local number 100, still inside block 1 even though the layout name starts
      // with fragment_.
      sKeys.put("layout/fragment_address_selector_dialog_0", R.layout.fragment_address_selector_dialog);
      // Corresponds to local number 101, the start of block 2.
      sKeys.put("layout/fragment_bank_account_transfer_page_0", R.layout.fragment_bank_account_transfer_page);
      sKeys.put("layout/fragment_bank_selector_dialog_0", R.layout.fragment_bank_selector_dialog);
      sKeys.put("layout/fragment_bills_0", R.layout.fragment_bills);
      sKeys.put("layout/fragment_bills_atome_card_0", R.layout.fragment_bills_atome_card);
      sKeys.put("layout/fragment_bills_id_0", R.layout.fragment_bills_id);
      sKeys.put("layout/fragment_bills_paylater_0", R.layout.fragment_bills_paylater);
      sKeys.put("layout/fragment_bills_v1_0", R.layout.fragment_bills_v1);
      sKeys.put("layout/fragment_bottom_sheet_dialog_common_webview_0", R.layout.fragment_bottom_sheet_dialog_common_webview);
      sKeys.put("layout/fragment_camera_style_one_ocr_0", R.layout.fragment_camera_style_one_ocr);
      sKeys.put("layout/fragment_camera_style_two_ocr_0", R.layout.fragment_camera_style_two_ocr);
      sKeys.put("layout/fragment_common_no_bridge_webview_0", R.layout.fragment_common_no_bridge_webview);
      sKeys.put("layout/fragment_convenience_store_list_dialog_0", R.layout.fragment_convenience_store_list_dialog);
      sKeys.put("layout/fragment_external_webview_0", R.layout.fragment_external_webview);
      sKeys.put("layout/fragment_flutter_finance_0", R.layout.fragment_flutter_finance);
      sKeys.put("layout/fragment_flutter_home_0", R.layout.fragment_flutter_home);
      sKeys.put("layout/fragment_flutter_me_0", R.layout.fragment_flutter_me);
      sKeys.put("layout/fragment_home_no_merchant_0", R.layout.fragment_home_no_merchant);
      sKeys.put("layout/fragment_interest_tip_dialog_0", R.layout.fragment_interest_tip_dialog);
      sKeys.put("layout/fragment_kyc_search_0", R.layout.fragment_kyc_search);
      sKeys.put("layout/fragment_merchant_sku_list_0", R.layout.fragment_merchant_sku_list);
      sKeys.put("layout/fragment_new_home_0", R.layout.fragment_new_home);
      sKeys.put("layout/fragment_new_home_state_normal_0", R.layout.fragment_new_home_state_normal);
      sKeys.put("layout/fragment_new_home_state_skeleton_screen_0", R.layout.fragment_new_home_state_skeleton_screen);
      sKeys.put("layout/fragment_new_sku_list_0", R.layout.fragment_new_sku_list);
      sKeys.put("layout/fragment_new_sku_list_skeleton_screen_0", R.layout.fragment_new_sku_list_skeleton_screen);
      sKeys.put("layout/fragment_new_sku_list_state_normal_0", R.layout.fragment_new_sku_list_state_normal);
      sKeys.put("layout/fragment_ocr_iqa_camera_0", R.layout.fragment_ocr_iqa_camera);
      sKeys.put("layout/fragment_payment_method_dialog_list_0", R.layout.fragment_payment_method_dialog_list);
      sKeys.put("layout/fragment_payment_method_dialog_sub_channel_0", R.layout.fragment_payment_method_dialog_sub_channel);
      sKeys.put("layout/fragment_payment_method_selector_dialog_0", R.layout.fragment_payment_method_selector_dialog);
      sKeys.put("layout/fragment_photo_preview_0", R.layout.fragment_photo_preview);
      sKeys.put("layout/fragment_product_sort_menus_dialog_0", R.layout.fragment_product_sort_menus_dialog);
      sKeys.put("layout/fragment_promotion_0", R.layout.fragment_promotion);
      sKeys.put("layout/fragment_share_dialog_0", R.layout.fragment_share_dialog);
      sKeys.put("layout/fragment_style_webview_gift_card_0", R.layout.fragment_style_webview_gift_card);
      sKeys.put("layout/fragment_style_webview_vocher_parter_0", R.layout.fragment_style_webview_vocher_parter);
      sKeys.put("layout/fragment_voucher_congratulations_dialog_0", R.layout.fragment_voucher_congratulations_dialog);
      sKeys.put("layout/fragment_voucher_detail_dialog_0", R.layout.fragment_voucher_detail_dialog);
      sKeys.put("layout/fragment_webview_0", R.layout.fragment_webview);
      sKeys.put("layout/item_load_error_0", R.layout.item_load_error);
      // The tag for item_otp_channel, which leads to OtpChannelBinding.
      sKeys.put("layout/item_otp_channel_0", R.layout.item_otp_channel);
      sKeys.put("layout/item_session_expired_0", R.layout.item_session_expired);
      sKeys.put("layout/item_skeleton_content_0", R.layout.item_skeleton_content);
      sKeys.put("layout/layout_applist_and_location_content_0", R.layout.layout_applist_and_location_content);
      sKeys.put("layout/layout_bank_account_0", R.layout.layout_bank_account);
      sKeys.put("layout/layout_bank_card_0", R.layout.layout_bank_card);
      sKeys.put("layout/layout_base_payment_success_0", R.layout.layout_base_payment_success);
      sKeys.put("layout/layout_bills_empty_0", R.layout.layout_bills_empty);
      sKeys.put("layout/layout_bills_id_empty_0", R.layout.layout_bills_id_empty);
      // Corresponds to local number 150, the last entry of block 2.
      sKeys.put("layout/layout_bind_email_0", R.layout.layout_bind_email);
      // Corresponds to local number 151, the start of block 3.
      sKeys.put("layout/layout_bind_email_empty_0", R.layout.layout_bind_email_empty);
      sKeys.put("layout/layout_campaign_bottom_sheet_0", R.layout.layout_campaign_bottom_sheet);
      sKeys.put("layout/layout_campaign_popup_0", R.layout.layout_campaign_popup);
      sKeys.put("layout/layout_car_insurance_0", R.layout.layout_car_insurance);
      sKeys.put("layout/layout_cashback_detail_bottom_sheet_0", R.layout.layout_cashback_detail_bottom_sheet);
      sKeys.put("layout/layout_confirm_payment_amount_0", R.layout.layout_confirm_payment_amount);
      sKeys.put("layout/layout_confirm_payment_discount_0", R.layout.layout_confirm_payment_discount);
      sKeys.put("layout/layout_deals_empty_0", R.layout.layout_deals_empty);
      sKeys.put("layout/layout_deals_skeleton_0", R.layout.layout_deals_skeleton);
      sKeys.put("layout/layout_default_web_container_0", R.layout.layout_default_web_container);
      sKeys.put("layout/layout_divider_with_or_0", R.layout.layout_divider_with_or);
      sKeys.put("layout/layout_empty_bank_account_0", R.layout.layout_empty_bank_account);
      sKeys.put("layout/layout_empty_bank_card_0", R.layout.layout_empty_bank_card);
      sKeys.put("layout/layout_empty_debit_card_0", R.layout.layout_empty_debit_card);
      sKeys.put("layout/layout_empty_payment_method_style1_0", R.layout.layout_empty_payment_method_style1);
      sKeys.put("layout/layout_empty_payment_method_style2_0", R.layout.layout_empty_payment_method_style2);
      // The tag for layout_empty_sku, which leads to EmptyStateBinding.
      sKeys.put("layout/layout_empty_sku_0", R.layout.layout_empty_sku);
      sKeys.put("layout/layout_error_sku_0", R.layout.layout_error_sku);
      sKeys.put("layout/layout_favorite_empty_0", R.layout.layout_favorite_empty);
      sKeys.put("layout/layout_history_empty_0", R.layout.layout_history_empty);
      sKeys.put("layout/layout_iqa_scan_stae_0", R.layout.layout_iqa_scan_stae);
      sKeys.put("layout/layout_item_payment_method_assets_style1_0", R.layout.layout_item_payment_method_assets_style1);
      sKeys.put("layout/layout_item_payment_method_assets_style2_0", R.layout.layout_item_payment_method_assets_style2);
      sKeys.put("layout/layout_ivs_change_other_0", R.layout.layout_ivs_change_other);
      sKeys.put("layout/layout_keyboard_frame_0", R.layout.layout_keyboard_frame);
      sKeys.put("layout/layout_kyc_tip_0", R.layout.layout_kyc_tip);
      sKeys.put("layout/layout_load_failed_0", R.layout.layout_load_failed);
      sKeys.put("layout/layout_loading_merchant_web_0", R.layout.layout_loading_merchant_web);
      sKeys.put("layout/layout_merchant_home_page_bottom_view_0", R.layout.layout_merchant_home_page_bottom_view);
      sKeys.put("layout/layout_new_payment_method_0", R.layout.layout_new_payment_method);
      sKeys.put("layout/layout_no_net_connection_0", R.layout.layout_no_net_connection);
      sKeys.put("layout/layout_ocr_id_type_column_0", R.layout.layout_ocr_id_type_column);
      sKeys.put("layout/layout_order_info_0", R.layout.layout_order_info);
      sKeys.put("layout/layout_overdue_repayment_bill_detail_0", R.layout.layout_overdue_repayment_bill_detail);
      sKeys.put("layout/layout_payment_code_place_holder_0", R.layout.layout_payment_code_place_holder);
      sKeys.put("layout/layout_payment_code_tips_0", R.layout.layout_payment_code_tips);
      sKeys.put("layout/layout_payment_success_0", R.layout.layout_payment_success);
      sKeys.put("layout/layout_payment_successful_points_0", R.layout.layout_payment_successful_points);
      sKeys.put("layout/layout_payment_successful_simple_points_0", R.layout.layout_payment_successful_simple_points);
      sKeys.put("layout/layout_prepayment_success_note_0", R.layout.layout_prepayment_success_note);
      sKeys.put("layout/layout_reco_inspiration_skeleton_0", R.layout.layout_reco_inspiration_skeleton);
      sKeys.put("layout/layout_resend_text_0", R.layout.layout_resend_text);
      // The tag for layout_set_card_as_primary, which leads to SwitcherBinding.
      sKeys.put("layout/layout_set_card_as_primary_0", R.layout.layout_set_card_as_primary);
      sKeys.put("layout/layout_setting_item_0", R.layout.layout_setting_item);
      sKeys.put("layout/layout_skeleton_loading_search_item_0", R.layout.layout_skeleton_loading_search_item);
      sKeys.put("layout/layout_skeleton_loading_search_result_0", R.layout.layout_skeleton_loading_search_result);
      sKeys.put("layout/layout_skeleton_merchant_homepage_v2_0", R.layout.layout_skeleton_merchant_homepage_v2);
      sKeys.put("layout/layout_webview_bottom_0", R.layout.layout_webview_bottom);
      sKeys.put("layout/merchant_home_page_top_content_0", R.layout.merchant_home_page_top_content);
      // Corresponds to local number 200, the last entry of block 3.
      sKeys.put("layout/popup_card_qr_guide_0", R.layout.popup_card_qr_guide);
      // Corresponds to local number 201, the only entry of block 4. A layout added to layoutIds
      // and the creator methods also needs a tag entry here, or getLayoutId returns 0 for it.
      sKeys.put("layout/view_id_card_layout_0", R.layout.view_id_card_layout);
    }
  }
}
