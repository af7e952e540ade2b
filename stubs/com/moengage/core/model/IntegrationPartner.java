// Stands in for MoEngage's IntegrationPartner (MoEngage SDK, not served): only the type is named here.
package com.moengage.core.model;

public enum IntegrationPartner {
}
