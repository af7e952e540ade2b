/*
 * Extends KycViewModel and overrides only submitApplication, which sends the application to
 * CardRepo's card endpoint. Everything else comes from the base view model.
 */
package com.briretia.paylater.moudle.kyc.personalinfo.card

import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import kotlinx.coroutines.flow.Flow

open class CardKycViewModel(
    processCreditApplicationRepo: ProcessCreditApplicationRepo,
    private val cardRepo: CardRepo,
    service: DeviceInfoService
) :
    KycViewModel(processCreditApplicationRepo, service) {

    override fun submitApplication(applicationInfo: ApplicationInfo): Flow<Resource<CreditApplicationResult>> {
        // asResource turns the raw ApiResponse flow into the Resource flow that submitApplication
        // returns.
        return cardRepo.submit(applicationInfo).asResource()
    }
}
