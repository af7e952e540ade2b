package com.briretia.core.deeplink

/** Whether the app can handle a link, without handling it. */
enum class DeepLinkParseResult {
    CAN_HANDLE,
    CAN_NOT_HANDLE,
    CAN_NOT_HANDLE_UNKNOWN_TYPE
}
