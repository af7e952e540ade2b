package com.briretia.core.deeplink

/** A deep link's "status"; any other status the server gives reads as null (not enabled). */
enum class LinkStatus {
    ENABLED
}
