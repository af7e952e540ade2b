// Stands in for Stripe's ApiResultCallback (Stripe Android SDK, not served).
package com.stripe.android

interface ApiResultCallback<in ResultType : Any> {
    fun onSuccess(result: ResultType)

    fun onError(e: Exception)
}
