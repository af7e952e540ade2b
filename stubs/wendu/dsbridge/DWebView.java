// Stands in for DSBridge's DWebView (com.github.wendux:DSBridge-Android): a WebView whose page
// script calls native objects registered by namespace, through the "_dsbridge" JavaScript
// interface: call("namespace.method", "{\"data\":arg,\"_dscbstub\":\"cb\"}") returns
// {"code":0,"data":result}, or, for a method taking a CompletionHandler, the result is later passed
// to window.cb(...) in the page. callHandler calls a handler the page registered in window._dsf.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Registers no internal "_dsb" object, so the page's own bridge calls such as dsinit or
        // hasNativeMethod find no method here, unlike DSBridge.
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONArray arguments = new JSONArray();
        if (args != null) for (Object arg : args) arguments.put(JSONObject.wrap(arg));
        // Evaluates the page's window._dsf handler directly and at once; DSBridge instead routes
        // the call through its injected script and holds calls until the page's bridge is ready,
        // so asynchronous page handlers are not reached here.
        String script = "(function(){var f=window._dsf&&window._dsf[" + JSONObject.quote(method)
                + "];return f?f.apply(null," + arguments + "):undefined})()";
        runOnMain(() -> evaluateJavascript(script, value -> {
            if (handler != null) handler.onValue(parse(value));
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String json) {
        if (json == null || json.equals("null") || json.isEmpty()) return null;
        try {
            return (T) new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            return (T) json;
        }
    }

    private static String toJson(Object value) {
        Object wrapped = JSONObject.wrap(value);
        if (wrapped instanceof String) return JSONObject.quote((String) wrapped);
        return String.valueOf(wrapped);
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run(); else mainHandler.post(action);
    }

    private void callback(String stub, Object value, boolean complete) {
        String script = "window." + stub + "&&window." + stub + "(" + toJson(value) + ")"
                + (complete ? ";delete window." + stub : "");
        runOnMain(() -> evaluateJavascript(script, null));
    }

    /** The entry the page script calls. */
    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            try {
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                Object data = args.opt("data");
                if (data == JSONObject.NULL) data = null;
                String stub = args.optString("_dscbstub", null);
                if (target != null) {
                    for (Method method : target.getClass().getMethods()) {
                        if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) continue;
                        Class<?>[] types = method.getParameterTypes();
                        if (types.length == 2 && types[1] == CompletionHandler.class) {
                            method.invoke(target, data, new CompletionHandler<Object>() {
                                @Override
                                public void complete(Object retValue) {
                                    if (stub != null) callback(stub, retValue, true);
                                }

                                @Override
                                public void complete() {
                                    complete(null);
                                }
                            });
                            return result(0, null);
                        }
                        if (types.length == 1) return result(0, method.invoke(target, data));
                    }
                }
                return result(-1, "Js bridge called, but can't find a method " + methodName);
            } catch (JSONException | IllegalAccessException e) {
                return result(-1, e.toString());
            } catch (InvocationTargetException e) {
                return result(-1, e.getCause().toString());
            }
        }
    }

    private static String result(int code, Object data) {
        return "{\"code\":" + code + ",\"data\":" + toJson(data) + "}";
    }
}
