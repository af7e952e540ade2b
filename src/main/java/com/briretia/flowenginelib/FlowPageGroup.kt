/*
 * Serializable named group of flow pages, referenced by FlowPage subPageGroups.
 */
package com.briretia.flowenginelib

import java.io.Serializable

data class FlowPageGroup(val groupName: String, val subPages: List<FlowPage>) : Serializable {
}
