package com.briretia.flowenginelib

import java.io.Serializable
import java.util.UUID

/**
 * pageId is a body property, so equal pages can differ in pageId, and copy() draws a new one.
 */
data class FlowPage(
    val name: String,
    val pagePath: String,
    var shouldCountInProgress: Boolean = true,
    val subPageGroups: List<FlowPageGroup>? = null,
    var alternativePage: FlowPage? = null
) : Serializable {

    // page unique identifier
    val pageId = UUID.randomUUID().toString()

    // true when the page has sub page groups
    val launchWithBackPointType: Boolean
        get() {
            return !subPageGroups.isNullOrEmpty()

        }
}
