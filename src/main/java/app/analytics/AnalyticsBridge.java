/*
 * Forwards analytics calls to one AppMeasurementSdk supplied at construction, which every method
 * shares, and returns the SDK's results directly. Most methods pass their arguments through
 * unchanged. The bridge keeps no state of its own beyond that reference.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.List;
import java.util.Map;

public class AnalyticsBridge {
    /**
     * Fixed at construction and used by every method, so a null passed to the constructor only
     * fails, with a NullPointerException, at the first call.
     */
    private final AppMeasurementSdk measurementApi;

    public AnalyticsBridge(AppMeasurementSdk apiWrapper) {
        measurementApi = apiWrapper;
    }

    public void logEvent(String eventName, String parameter, Bundle bundle) {
        measurementApi.logEvent(eventName, parameter, bundle);
    }

    public List getConditionalUserProperties(String packageName, String name) {
        return measurementApi.getConditionalUserProperties(packageName, name);
    }

    public int getMaxUserProperties(String appId) {
        return measurementApi.getMaxUserProperties(appId);
    }

    public Map getUserProperties(String appId, String name, boolean identifiable) {
        return measurementApi.getUserProperties(appId, name, identifiable);
    }

    /**
     * Calls the SDK's logEventNoInterceptor rather than logEvent, passing all three arguments in
     * their given order.
     */
    public void logEventNoRecord(String screenName, String screenViewEvent, Bundle params) {
        measurementApi.logEventNoInterceptor(screenName, screenViewEvent, params);
    }

    public void registerListener(EventListener eventListener) {
        measurementApi.registerOnMeasurementEventListener(eventListener);
    }

    public void setConditionalUserProperty(Bundle bundle) {
        measurementApi.setConditionalUserProperty(bundle);
    }

    public void setUserProperty(String param, String onClick, Object paramValue) {
        // The SDK's last argument is always true here, so callers cannot pass false through this
        // bridge.
        boolean identifiable = true;
        measurementApi.setUserProperty(param, onClick, paramValue, identifiable);
    }

    /**
     * Adds no members of its own; any listener passed to registerListener must also be an AppMeasurementSdk.OnEventListener.
     */
    public interface EventListener extends AppMeasurementSdk.OnEventListener {
    }
}
