// Stands in for Google's measurement API (play-services-measurement-api, not served): no analytics
// service is reached here; logged events go to the registered listeners and properties stay in memory.
package com.google.android.gms.measurement.api;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No event leaves the process: logged events reach only the registered listeners, stamped with the
 * wall clock. The origin, clearEventNamePrefix, includeInternal and identifiable arguments are
 * ignored, and getMaxUserProperties gives a fixed 25 rather than a limit from the service.
 */
public class AppMeasurementSdk {
    private static final int MAX_USER_PROPERTIES = 25;

    private final List<OnEventListener> listeners = new ArrayList<>();
    private final Map<String, Object> userProperties = new HashMap<>();
    private final List<Bundle> conditionalUserProperties = new ArrayList<>();

    public void logEvent(String origin, String name, Bundle params) {
        logEventNoInterceptor(origin, name, params);
    }

    public void logEventNoInterceptor(String origin, String name, Bundle params) {
        long now = System.currentTimeMillis();
        for (OnEventListener listener : listeners) {
            listener.onEvent(origin, name, params, now);
        }
    }

    public void registerOnMeasurementEventListener(OnEventListener listener) {
        listeners.add(listener);
    }

    public List<Bundle> getConditionalUserProperties(String userPropertyName, String clearEventNamePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalUserProperties) {
            if (userPropertyName == null || userPropertyName.equals(property.getString("name"))) {
                found.add(property);
            }
        }
        return found;
    }

    public void setConditionalUserProperty(Bundle conditionalUserProperty) {
        conditionalUserProperties.add(conditionalUserProperty);
    }

    public int getMaxUserProperties(String origin) {
        return MAX_USER_PROPERTIES;
    }

    public Map<String, Object> getUserProperties(String origin, String propertyNamePrefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        for (Map.Entry<String, Object> property : userProperties.entrySet()) {
            if (propertyNamePrefix == null || property.getKey().startsWith(propertyNamePrefix)) {
                found.put(property.getKey(), property.getValue());
            }
        }
        return found;
    }

    public void setUserProperty(String origin, String name, Object value, boolean identifiable) {
        userProperties.put(name, value);
    }

    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestampInMillis);
    }
}
