// Stands in for sentry-android-core's AppStartMetrics: notes when Application.onCreate starts and
// ends, the span sentry-android reports as the app start.
package io.sentry.android.core.performance;

import android.app.Application;
import android.os.SystemClock;

public class AppStartMetrics {
    private static long applicationOnCreateStart;
    private static long applicationOnCreateEnd;

    public static void onApplicationCreate(Application application) {
        applicationOnCreateStart = SystemClock.uptimeMillis();
    }

    public static void onApplicationPostCreate(Application application) {
        applicationOnCreateEnd = SystemClock.uptimeMillis();
    }
}
