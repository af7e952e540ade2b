package com.briretia.paylater.widget.webview.ui.sheet;

/**
 * HiltMerchantPromotionBannersBottomSheet casts its component to this, so the component must implement it.
 */
public interface MerchantPromotionBannersBottomSheetInjector {
  void injectMerchantPromotionBannersSheet(MerchantPromotionBannersBottomSheet merchantPromotionBannersBottomSheet);
}
