// Stands in for MoEngage's MoEngageEnvironment (MoEngage SDK, not served): only the type is named here.
package com.moengage.core.model.environment;

public enum MoEngageEnvironment {
}
