/*
 * Collects user, credit-application and payment details in one mutable Serializable object; every
 * property has a default, so an instance can start empty and be filled field by field.
 */
package com.briretia.commonbiz.network

import com.briretia.commonbiz.user.PersonalInfo
import com.briretia.core.network.data.ApiResponse
import java.io.Serializable

/**
 * type and creditCenterResult start as "FULL_KYC" and businessLine as "BNPL"; paymentId and
 * userStatus start as empty strings rather than null.
 */
data class UserInfoForBuryPoint(
    var type: String = "FULL_KYC",
    var creditCenterResult: String = "FULL_KYC",
    var paymentId: String? = "",
    var userStatus: String? = "",
    var userInfo: PersonalInfo? = null,
    var creditApplicationId: String? = null,
    var countryName: String? = null,
    var increaseCreditOrderId: String? = null,
    var dopaResult: NDIDDOPAResult? = null,
    var submitResult: ApiResponse<NDIDCreditApplicationResult>? = null,
    var extraModule: CreditApplicationModule? = null,
    var destination: String? = null,
    var creditResultStatus: String? = null,
    var businessLine: String = "BNPL",
    var id: String? = null,
    var showReturnKycLandingPage: Boolean = false,
    var icPhotoUploadType: String? = null,
    var scenario: String? = null,
    var event: ExtraEvent? = null
) : Serializable
