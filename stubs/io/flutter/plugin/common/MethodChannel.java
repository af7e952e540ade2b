// Stands in for Flutter's MethodChannel (flutter_embedding, not served): no Dart side runs here, so a
// call made on a channel goes straight to the handler that the program set on that channel's name.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class MethodChannel {
    private static final Map<String, MethodCallHandler> handlers = new HashMap<>();

    private final String name;

    public MethodChannel(Object messenger, String name) {
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(name);
        } else {
            handlers.put(name, handler);
        }
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        MethodCallHandler handler = handlers.get(name);
        if (handler != null) {
            handler.onMethodCall(new MethodCall(method, arguments), callback);
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);
    }
}
