/*
 * Declares the single call that injects a MerchantSavePagesBottomSheet.
 */
package com.briretia.paylater.widget.webview.ui.sheet;

public interface MerchantSavePagesBottomSheetInjector {
  void injectMerchantSavePagesSheet(MerchantSavePagesBottomSheet merchantSavePagesBottomSheet);
}
