// Stands in for MoEngage's MoEHelper (MoEngage SDK, not served): no marketing service is reached here;
// it keeps the signed-in user's id and attributes until logout, and the events tracked.
package com.moe.pushlibrary;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoEHelper {
    private static MoEHelper instance;

    private String uniqueId;
    private final Map<String, Object> userAttributes = new HashMap<>();
    private final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUserAttribute(String name, String value) {
        userAttributes.put(name, value);
    }

    public void trackEvent(String eventName, Map<String, Object> properties) {
        events.add(Map.entry(eventName, new HashMap<>(properties)));
    }

    public void logoutUser() {
        uniqueId = null;
        userAttributes.clear();
    }
}
