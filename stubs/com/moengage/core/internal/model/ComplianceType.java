// Stands in for MoEngage's ComplianceType (MoEngage SDK, not served): only the type is named here.
package com.moengage.core.internal.model;

public enum ComplianceType {
}
