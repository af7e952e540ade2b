package com.briretia.commonbiz.widget

/** Which location permissions a request asks for: fine, coarse, or both. */
enum class LocationType {
    FINE_AND_COARSE,
    FINE,
    COARSE
}
