/*
 * isEnabled returns true on every call; nothing can switch it off.
 */
package com.briretia.moudle.credit.ui.viewmodel;

public abstract class CreditFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
