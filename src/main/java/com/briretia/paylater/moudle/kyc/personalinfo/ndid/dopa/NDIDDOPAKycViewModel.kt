/*
 * Sends the fields filled in on the DOPA module as an NDID credit application.
 * submitDopaApplication resets the step state, builds the request from the module named "DOPA" and
 * passes it to the repository. The result comes back as a Flow of Resource. Calls to
 * getCurrentModule return the DOPA module whatever the step index is.
 */
package com.briretia.paylater.moudle.kyc.personalinfo.ndid.dopa

import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.NDIDCreditApplicationResult
import com.briretia.commonbiz.network.NDIDSubmitReq
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.JsonUtils
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.moudle.kyc.BaseKycViewModel
import kotlinx.coroutines.flow.Flow

class NDIDDOPAKycViewModel(
    private val processCreditApplicationRepo: NDIDCreditApplicationRepo,
    private val service: DeviceInfoService,
    enumTypesHelper: EnumTypesHelper,
) : BaseKycViewModel(service, enumTypesHelper) {

    /**
     * For example, fields a="x" and b="" give applicationData {a: "x"}. With no DOPA module,
     * moduleId is empty and the map is empty.
     */
    private fun buildSubmitRequest(): NDIDSubmitReq {
        val module = getCurrentModule()
        val fields = module?.fields

        // 仅包含 uploadValueReal 非空的字段
        val applicationData = fields
            ?.filter { it.uploadValueReal.isNotEmpty() }
            ?.associate { it.name to it.uploadValueReal }
            ?: emptyMap()

        val map = mutableMapOf<String, Any?>(
            "creditApplicationId" to (buryPointUserInfo?.creditApplicationId ?: ""),
            "moduleId" to (module?.moduleId ?: ""),
            "applicationData" to applicationData
        )

        // Converts the map to JSON and back into NDIDSubmitReq, so the keys must match its JSON
        // field names.
        return JsonUtils.fromJson(JsonUtils.toJson(map), NDIDSubmitReq::class.java)
    }

    fun submitCreditApplication(applicationInfo: NDIDSubmitReq) =
        processCreditApplicationRepo.submitApplication(applicationInfo).asResource()


    fun submitDopaApplication(): Flow<Resource<NDIDCreditApplicationResult>> {
        // The reset does not change which module gets submitted, because getCurrentModule ignores
        // stepIndex.
        resetSteps()
        return submitCreditApplication(buildSubmitRequest())
    }

    override fun getCurrentModule(): CreditApplicationModule? {
        return modules?.find { it.module == "DOPA" }
    }


}
