/*
 * Static setter that stores an OfflineDebugViewModel directly in the OfflineDebugActivity field,
 * exactly as given, including null, replacing any earlier value.
 */
package com.briretia.paylater.moudle.debug.offline;

import dagger.MembersInjector;

import com.briretia.paylater.weboffline.OfflineDebugViewModel;

public abstract class OfflineDebugActivityInjector implements MembersInjector {
    public static void injectOfflineDebugViewModel(
            OfflineDebugActivity offlineDebugActivity,
            OfflineDebugViewModel offlineDebugViewModel) {
        offlineDebugActivity.offlineDebugViewModel = offlineDebugViewModel;
    }
}
