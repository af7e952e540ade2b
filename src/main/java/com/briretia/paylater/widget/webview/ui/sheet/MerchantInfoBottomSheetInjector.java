package com.briretia.paylater.widget.webview.ui.sheet;

/**
 * HiltMerchantInfoBottomSheet casts its component to this, so the component must implement it.
 */
public interface MerchantInfoBottomSheetInjector {
  void injectMerchantInfoSheet(MerchantInfoBottomSheet merchantInfoBottomSheet);
}
