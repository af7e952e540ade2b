/*
 * Logs the payment code path, then routes to it, passing null as the navigation context.
 */
package com.briretia.paylater.deeplink

import router.RouterHelper
import timber.log.Timber

private fun navigateToPaymentCode() {
    val path = "/path/payment/code"
    Timber.i("navigationTo $path")
    RouterHelper.getInstance().build(path)
        .navigation(null)
}
