package com.briretia.paylater.moudle.kyc

import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.user.PersonalInfo
import com.blankj.utilcode.util.GsonUtils

/** Reads the JSON objects of a credit-application flow: a module of its module matrix, and its user info. */
object KycModuleMapper {
    fun map(module: Map<String, Any?>?): CreditApplicationModule =
        GsonUtils.fromJson(GsonUtils.toJson(module), CreditApplicationModule::class.java)

    /** Null when the flow carries no user info. */
    fun mapUserInfo(userInfo: Map<String, Any?>?): PersonalInfo? =
        userInfo?.let { GsonUtils.fromJson(GsonUtils.toJson(it), PersonalInfo::class.java) }
}
