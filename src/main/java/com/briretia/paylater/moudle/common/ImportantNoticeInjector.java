/*
 * Static setter that writes a DeepLinkHandler straight into an ImportantNoticeActivity field,
 * storing whatever value is passed, null included.
 */
package com.briretia.paylater.moudle.common;

import dagger.MembersInjector;

import com.briretia.paylater.deeplink.DeepLinkHandler;

public abstract class ImportantNoticeInjector implements MembersInjector {
    public static void injectDeepLinkHandler(
            ImportantNoticeActivity importantNoticeActivity, DeepLinkHandler deepLinkHandler) {
        importantNoticeActivity.deepLinkHandler = deepLinkHandler;
    }
}
