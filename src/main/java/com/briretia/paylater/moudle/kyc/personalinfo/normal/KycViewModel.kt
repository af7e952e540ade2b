package com.briretia.paylater.moudle.kyc.personalinfo.normal

import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.SubmitCreditApplicationModule
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.moudle.kyc.BaseKycViewModel
import kotlinx.coroutines.flow.Flow

/** The view model of a KYC flow page: where the page is in the flow and the submission of its module. */
open class KycViewModel(
    private val processCreditApplicationRepo: ProcessCreditApplicationRepo,
    service: DeviceInfoService,
    enumTypesHelper: EnumTypesHelper = EnumTypesHelper(),
) : BaseKycViewModel(service, enumTypesHelper) {

    /** The flow's progress bar value at this page's module. */
    fun progress(): Int = getCurrentModule()?.appProgressBar ?: 0

    /** A module that names no progress shows none. */
    fun isProgressHidden(): Boolean = getCurrentModule()?.appProgressBar == null

    /** The module this page submits. */
    fun submitCreditApplicationModules(): List<SubmitCreditApplicationModule> =
        listOfNotNull(getCurrentModule()).map { SubmitCreditApplicationModule(it.module, it.moduleId, it.version) }

    open fun submitApplication(applicationInfo: ApplicationInfo): Flow<Resource<CreditApplicationResult>> =
        processCreditApplicationRepo.submitApplication(applicationInfo).asResource()
}
