/*
 * Entry point that injects a MerchantRewardsPagesBottomSheet;
 * HiltMerchantRewardsPagesBottomSheet.inject() casts its component to it.
 */
package com.briretia.paylater.widget.webview.ui.sheet;

public interface MerchantRewardsPagesBottomSheetInjector {
  void injectMerchantRewardsPagesSheet(MerchantRewardsPagesBottomSheet merchantRewardsPagesBottomSheet);
}
