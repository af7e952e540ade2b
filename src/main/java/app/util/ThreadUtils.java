/*
 * Holds a shared main-looper Handler and a digit-string parser, both static, so the abstract class
 * is used without instances.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * A null string, or one with any non-digit character such as "-5" or "+5", returns 0 without
     * being parsed.
     */
    public static final int parseDigits(String value) {
        int parsed = 0;
        if (value != null)
            if (TextUtils.isDigitsOnly(value))
                // an empty or out-of-range digit string falls back to 0
                try {
                    parsed = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    parsed = 0;
                }

        return parsed;
    }
}
