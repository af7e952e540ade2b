package com.briretia.paylater.moudle.kyc.newocr.statemachine

import java.io.Serializable

/**
 * Each state stores its creation time, so two instances made in different milliseconds are not
 * equal, and StateFlow emits them again.
 */
sealed class MainState : Serializable {

    /**
     * No Permission
     */
    data class NoPermission(val timestamp: Long = System.currentTimeMillis()) : MainState()

    /**
     * Active state
     */
    data class Active(val timestamp: Long = System.currentTimeMillis()) : MainState()

    /**
     * Pending state, an upload task of the front or back photo is still running
     */
    data class Pending(val timestamp: Long = System.currentTimeMillis()) : MainState()

    /**
     * Completed state, all required photos are valid
     */
    data class Completed(val timestamp: Long = System.currentTimeMillis()) : MainState()
}
