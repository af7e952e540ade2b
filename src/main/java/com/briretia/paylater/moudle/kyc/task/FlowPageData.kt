/*
 * Per-page payload, stored by page id in PageListResult, that pairs a nullable module with
 * optional personal-info and web-offline extras.
 */
package com.briretia.paylater.moudle.kyc.task

import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.paylater.moudle.kyc.task.transfer.PersonalInfoPageData
import java.io.Serializable

data class FlowPageData(
    val module: CreditApplicationModule?,
    val personalInfoPageData: PersonalInfoPageData? = null,
    val webOfflinePageExtra: WebOfflinePageExtra? = null,
    val shouldRetainUser: Boolean? = false
) : Serializable
