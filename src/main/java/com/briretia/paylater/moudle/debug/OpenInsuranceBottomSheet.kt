/*
 * Debug action that passes a fixed app-scheme deep link with an encoded query payload to the
 * activity's deep link handler. What opens depends on how the handler reads that payload.
 */
package com.briretia.paylater.moudle.debug

class OpenInsuranceBottomSheet(private val activity: DebugActivity) {
    suspend operator fun invoke() {
        activity.deepLinkHandler.handleStringUrl("payapp://app.payapp.example/entry?q=eyJzdGF0dXMiOm51bGwsImlkIjpudWxsLCJ0aXRsZSI6bnVsbCwibWVzc2FnZSI6bnVsbCwiY29udGFpbmVySWQiOm51bGwsInR5cGUiOiJXRUJfVklFVyIsInF1ZXJ5Ijp7ImluaXRpYWxVcmwiOiJodHRwczovL3NnLWdhdGV3YXkuYXBheWxhdGVyLm5ldC9pbnN1cmFuY2Utc3RhdGljP2Zyb209bmF0aXZlIiwidGl0bGUiOiJhdG9tZSBzZyIsdWk6IkJPVFRPTV9TSEVFVCIsImVuYWJsZVNsaWRpbmdDbG9zZSI6dHJ1ZX19")
    }

}
