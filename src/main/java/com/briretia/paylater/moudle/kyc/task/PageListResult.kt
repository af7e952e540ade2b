/*
 * Holds the ordered flow pages and their data keyed by page id.
 */
package com.briretia.paylater.moudle.kyc.task

import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.flowenginelib.FlowPage
import java.io.Serializable

data class PageListResult(
    val pageList: List<FlowPage>,
    val pageToPageDataMap: Map<String, FlowPageData>
) : Serializable {
    /**
     * Null when pageList is empty. Otherwise gives the modules of each group's first subpage, then
     * the entry page's own, skipping ids lacking data or a module.
     */
    val entryPageModules: List<CreditApplicationModule>?
        get() = pageList.firstOrNull()?.let { entryPage ->
            val pageIds = entryPage.subPageGroups?.mapNotNull {
                it.subPages.firstOrNull()?.pageId
            }.orEmpty() + entryPage.pageId
            pageIds.map { pageToPageDataMap[it]?.module }.filterNotNull()
        }
}
