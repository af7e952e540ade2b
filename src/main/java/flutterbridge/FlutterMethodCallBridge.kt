package flutterbridge

import io.flutter.plugin.common.MethodChannel

/** The app's method channel to the Flutter host: the calls the host makes on it go to the handler set here. */
class FlutterMethodCallBridge private constructor() {
    private val channel = MethodChannel(null, CHANNEL)

    fun setMethodCallHandler(handler: MethodChannel.MethodCallHandler?) {
        channel.setMethodCallHandler(handler)
    }

    companion object {
        const val CHANNEL = "app/method_call"
        private val INSTANCE = FlutterMethodCallBridge()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
