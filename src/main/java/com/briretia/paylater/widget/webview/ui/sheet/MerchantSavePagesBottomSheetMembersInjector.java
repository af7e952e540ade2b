/*
 * Single static setter that stores the given DeepLinkHandler, null included, in a
 * MerchantSavePagesBottomSheet field visible to this package.
 */
package com.briretia.paylater.widget.webview.ui.sheet;

import dagger.MembersInjector;

import com.briretia.paylater.deeplink.DeepLinkHandler;

public abstract class MerchantSavePagesBottomSheetMembersInjector implements MembersInjector {
  public static void injectDeepLinkHandler(MerchantSavePagesBottomSheet sheet, DeepLinkHandler deepLinkHandler) {
    sheet.deepLinkHandler = deepLinkHandler;
  }
}
