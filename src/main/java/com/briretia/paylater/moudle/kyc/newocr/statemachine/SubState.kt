package com.briretia.paylater.moudle.kyc.newocr.statemachine

import java.io.Serializable

/**
 * The coordinator looks only at whether a side is Uploading; Default and Completed are treated
 * alike there.
 */
sealed class SubState : Serializable {

    /**
     * Default state
     */
    data class Default(val timestamp: Long = System.currentTimeMillis()) : SubState()

    /**
     * Uploading state, the photo is being uploaded
     */
    data class Uploading(val timestamp: Long = System.currentTimeMillis()) : SubState()

    /**
     * Completed state, the photo has been uploaded
     */
    data class Completed(val timestamp: Long = System.currentTimeMillis()) : SubState()
}
