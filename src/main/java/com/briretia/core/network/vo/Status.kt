package com.briretia.core.network.vo

/**
 * State of a [Resource]: RUNNING while the call is under way, then SUCCESS or FAILED.
 */
enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
