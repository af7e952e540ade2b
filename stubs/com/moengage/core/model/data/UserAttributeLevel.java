// Stands in for MoEngage's UserAttributeLevel (MoEngage SDK, not served): only the type is named here.
package com.moengage.core.model.data;

public enum UserAttributeLevel {
}
