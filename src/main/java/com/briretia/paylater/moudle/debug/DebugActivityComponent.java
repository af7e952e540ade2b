/*
 * Declares the single call a component uses to inject a DebugActivity.
 */
package com.briretia.paylater.moudle.debug;

public interface DebugActivityComponent {
    void injectDebugActivity(DebugActivity debugActivity);
}
