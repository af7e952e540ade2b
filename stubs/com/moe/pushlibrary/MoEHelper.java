// Stands in for MoEngage's MoEHelper (MoEngage SDK, not served): no marketing service is reached here;
// it keeps the signed-in user's id and attributes until logout.
package com.moe.pushlibrary;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class MoEHelper {
    private static MoEHelper instance;

    private String uniqueId;
    private final Map<String, Object> userAttributes = new HashMap<>();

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

    public void logoutUser() {
        uniqueId = null;
        userAttributes.clear();
    }
}
