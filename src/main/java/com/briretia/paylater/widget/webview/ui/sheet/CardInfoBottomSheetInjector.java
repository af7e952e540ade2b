/*
 * Entry point that injects an AtomeCardInfoBottomSheet; HiltCardInfoBottomSheet.inject() casts its
 * component to this type.
 */
package com.briretia.paylater.widget.webview.ui.sheet;

public interface CardInfoBottomSheetInjector {
  void injectCardInfoSheet(AtomeCardInfoBottomSheet cardInfoBottomSheet);
}
