package com.briretia.core.bridge.bean

/**
 * How a [com.briretia.commonbiz.utils.flows.StartIntent]'s target is opened: DeepLink hands the URL
 * to the app's link handling.
 */
enum class RouterType {
    DeepLink
}
