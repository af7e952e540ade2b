package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.u1_2;
import com.google.android.gms.measurement.internal.j4_2;

import java.util.List;
import java.util.Map;

/**
 * Each method passes its arguments unchanged to the wrapped object and returns its result as is,
 * with no checks or conversions here.
 */
public class AnalyticsBridge {
    private final u1_2 measurementApi;

    /**
     * The wrapper is stored as given; a null is not rejected here and fails only on the first
     * call.
     */
    public AnalyticsBridge(u1_2 apiWrapper) {
        measurementApi = apiWrapper;
    }

    public void logEvent(String eventName, String parameter, Bundle bundle) {
        measurementApi.F(eventName, parameter, bundle);
    }

    public List getConditionalUserProperties(String packageName, String name) {
        return measurementApi.z(packageName, name);
    }

    public int getMaxUserProperties(String appId) {
        return measurementApi.o(appId);
    }

    public Map getUserProperties(String appId, String name, boolean identifiable) {
        return measurementApi.A(appId, name, identifiable);
    }

    public void logEventNoRecord(String screenName, String screenViewEvent, Bundle params) {
        measurementApi.I(screenName, screenViewEvent, params);
    }

    public void registerListener(EventListener eventListener) {
        measurementApi.b(eventListener);
    }

    public void setConditionalUserProperty(Bundle bundle) {
        measurementApi.d(bundle);
    }

    public void setUserProperty(String param, String onClick, Object paramValue) {
        // Through this bridge the flag is always passed as true.
        boolean identifiable = true;
        measurementApi.g(param, onClick, paramValue, identifiable);
    }

    /**
     * Adds no members of its own; any listener passed to registerListener must also be a j4_2.
     */
    public interface EventListener extends j4_2 {
    }
}
