package com.briretia.commonbiz.widget

/** How a permission request ([UIConfig.type]) is shown: a bottom sheet, a popup, or the special popup. */
enum class DisplayStyle {
    BOTTOM_SHEET,
    PUP_UP,
    SPECIAL_PUP_UP
}
