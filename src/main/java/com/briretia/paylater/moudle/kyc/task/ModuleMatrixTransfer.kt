package com.briretia.paylater.moudle.kyc.task

import com.briretia.commonbiz.network.CreditApplicationFlowExtra
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.flowenginelib.FlowPage
import com.briretia.flowenginelib.FlowPageGroup

/**
 * Turns the flow's module matrix into its pages: each row is one page for its first module, the
 * row's other modules are that page's sub pages (one group each). A return-KYC flow that asks for
 * it starts with the return-KYC landing page.
 */
class ModuleMatrixTransfer(private val moduleMatrixMap: ModuleMatrixMap) {

    fun transfer(
        moduleMatrix: List<List<CreditApplicationModule>>,
        extra: CreditApplicationFlowExtra?,
        isFeatureInApplicationFlow: Boolean,
        onPage: (FlowPageData, FlowPage) -> Unit
    ): List<FlowPage> {
        val pages = moduleMatrix.filter { it.isNotEmpty() }.map { row ->
            val groups = row.drop(1).map { FlowPageGroup(it.module, listOf(pageOf(it, null, onPage))) }
            pageOf(row.first(), groups.ifEmpty { null }, onPage)
        }
        if (!isFeatureInApplicationFlow) return pages
        val landingPage = FlowPage("RETURN_KYC_LANDING", "/path/ReturnKycLandingPageActivity", shouldCountInProgress = false)
        onPage(FlowPageData(module = null, shouldRetainUser = true), landingPage)
        return listOf(landingPage) + pages
    }

    private fun pageOf(
        module: CreditApplicationModule,
        groups: List<FlowPageGroup>?,
        onPage: (FlowPageData, FlowPage) -> Unit
    ): FlowPage = FlowPage(module.module, moduleMatrixMap.pathOf(module), subPageGroups = groups).also {
        onPage(FlowPageData(module), it)
    }
}
