/*
 * Wraps DebugActivity.navigationToQRCode as a no-argument function for callers expecting
 * Function0.
 */
package com.briretia.paylater.moudle.debug

class NavigationToQrCodeAction(private val activity: DebugActivity) : Function0<Unit> {
    override fun invoke() {
        activity.navigationToQRCode()
    }
}
