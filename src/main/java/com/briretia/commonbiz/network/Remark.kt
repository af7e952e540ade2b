/*
 * A typed, nullable text note. @Keep keeps this class and its names through code shrinking.
 */
package com.briretia.commonbiz.network

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Remark(
    val type: String?,
    val text: String?
) : Serializable {
    companion object {
        /**
         * One value the type field may hold.
         */
        const val TYPE_HIGHLIGHT_TIMER = "HIGHLIGHT_TIMER"
    }
}
