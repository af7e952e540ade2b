package com.briretia.commonbiz.flutter.event

import io.flutter.plugin.common.MethodChannel
import wendu.dsbridge.CompletionHandler

/** Calls the app makes on the Flutter pages, sent to the host over its method channel. */
object MethodEvent {
    private val channel = MethodChannel(null, "app/method_event")

    /** The tab's Flutter page scrolls back to its top. */
    fun scrollFlutterToTop(tabName: String?) {
        channel.invokeMethod("scrollToTop", mapOf("tabName" to tabName), null)
    }

    /** The result message of a flow the page started. */
    fun onReceivedMessage(messageMap: Map<String, Any?>) {
        channel.invokeMethod("onReceivedMessage", messageMap, null)
    }

    /** The address a web page's form submitted, for the Flutter page that asked for it. */
    fun submitAddressResult(data: Map<*, *>) {
        channel.invokeMethod("submitAddressResult", data, null)
    }

    /** Asks the Flutter page for the address fields; [callback] gets its answer. */
    fun fetchAddressFieldInfo(callback: (Map<*, *>?) -> Unit) {
        channel.invokeMethod("fetchAddressFieldInfo", null) { callback(it as? Map<*, *>) }
    }

    /** The result of the add-payment-method flow a web page ran, for the Flutter page; [handler] gets its answer. */
    fun callbackAddPaymentMethodFlow(value: Any?, handler: CompletionHandler<Any?>) {
        channel.invokeMethod("callbackAddPaymentMethodFlow", value) { handler.complete(it) }
    }

    /** The user [userId] logged out: the Flutter pages drop what they hold of them. */
    fun logout(userId: String) {
        channel.invokeMethod("logout", mapOf("userId" to userId), null)
    }
}
