package com.briretia.paylater.widget.webview.ui.sheet;

import cd.b_2;

import com.briretia.paylater.deeplink.DeepLinkHandler;

/**
 * Writes the package-visible deepLinkHandler field directly, so that field must stay non-private.
 */
public abstract class MerchantSavePagesBottomSheetMembersInjector implements b_2 {
  public static void injectDeepLinkHandler(MerchantSavePagesBottomSheet sheet, DeepLinkHandler deepLinkHandler) {
    sheet.deepLinkHandler = deepLinkHandler;
  }
}
