/*
 * Declares the single call that injects a DebugQRScanActivity's dependencies.
 */
package com.briretia.paylater.moudle.debug;

public interface DebugQRScanComponent {
    void injectDebugQRScanActivity(DebugQRScanActivity debugQRScanActivity);
}
