package com.briretia.core.bridge.bean

/**
 * Enum representing different guide component types
 */
enum class GuideComponentType {
    /**
     * GuideStepConfig parcels these by name, so renaming a constant makes valueOf throw.
     */
    SHOP_TAB,
    QR_TAB,
    CUSTOM_AREA
}
