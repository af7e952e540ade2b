package com.briretia.paylater.moudle.kyc

import com.briretia.commonbiz.user.PersonalInfo
import com.blankj.utilcode.util.GsonUtils

/** Reads the user info a credit-application flow carries (a JSON object) as PersonalInfo. */
object UserInfoMapper {
    fun toPersonalInfo(userInfo: Map<String, Any?>): PersonalInfo =
        GsonUtils.fromJson(GsonUtils.toJson(userInfo), PersonalInfo::class.java)
}
