/*
 * Describes a button's action, with every field nullable. The companion object ActionType holds
 * three string constants, reachable as ButtonAction.DISMISS and so on.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ButtonAction(
    val buttonActionStatus: String?,
    val linkType: String?,
    val title: String?,
    val url: String?,
    val extraInfo: ButtonActionExtra?
) : Serializable {
    companion object ActionType {
        const val DISMISS = "DISMISS"
        const val LINK = "LINK"
        const val CUSTOMIZED_ACTION = "CUSTOMIZED_ACTION"
    }
}
