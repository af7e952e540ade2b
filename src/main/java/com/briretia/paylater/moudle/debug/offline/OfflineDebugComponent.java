package com.briretia.paylater.moudle.debug.offline;

/**
 * OfflineDebugBaseActivity casts its component to this type before injecting itself.
 */
public interface OfflineDebugComponent {
    void injectOfflineDebugActivity(OfflineDebugActivity offlineDebugActivity);
}
