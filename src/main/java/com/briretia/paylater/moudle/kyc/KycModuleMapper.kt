package com.briretia.paylater.moudle.kyc

import com.briretia.commonbiz.network.CreditApplicationModule
import com.blankj.utilcode.util.GsonUtils

/** Reads one module of a credit-application flow's module matrix (a JSON object). */
object KycModuleMapper {
    fun map(module: Map<String, Any?>): CreditApplicationModule =
        GsonUtils.fromJson(GsonUtils.toJson(module), CreditApplicationModule::class.java)
}
