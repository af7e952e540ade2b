/*
 * Serializable holder of flow data with internal page stacks, a page list and a current index
 * starting at -1.
 */
package com.briretia.flowenginelib

import java.io.Serializable
import java.util.LinkedList

data class FlowDataWrapper<T>(var data: T? = null) : Serializable {

    internal var pageStack = LinkedList<FlowPage>()
    internal var fullPageStack = LinkedList<FlowPage>()

    internal var pageList = listOf<FlowPage>()

    // current page index
    internal var currentPageIndex = -1
}
