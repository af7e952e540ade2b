/*
 * Single static setter that stores a DeepLinkHandler, null included, straight into a
 * MerchantRewardsPagesBottomSheet field visible to this package.
 */
package com.briretia.paylater.widget.webview.ui.sheet;

import dagger.MembersInjector;

import com.briretia.paylater.deeplink.DeepLinkHandler;

public abstract class MerchantRewardsPagesBottomSheetMembersInjector implements MembersInjector {
  public static void injectDeepLinkHandler(MerchantRewardsPagesBottomSheet sheet, DeepLinkHandler deepLinkHandler) {
    sheet.deepLinkHandler = deepLinkHandler;
  }
}
