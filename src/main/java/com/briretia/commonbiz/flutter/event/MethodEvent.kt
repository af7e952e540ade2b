package com.briretia.commonbiz.flutter.event

import io.flutter.plugin.common.MethodChannel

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
}
