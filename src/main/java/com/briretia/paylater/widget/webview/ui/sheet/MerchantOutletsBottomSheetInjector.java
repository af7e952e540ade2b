package com.briretia.paylater.widget.webview.ui.sheet;

/**
 * HiltMerchantOutletsBottomSheet casts its component to this, so the component must implement it.
 */
public interface MerchantOutletsBottomSheetInjector {
  void injectMerchantOutletsSheet(MerchantOutletsBottomSheet merchantOutletsBottomSheet);
}
