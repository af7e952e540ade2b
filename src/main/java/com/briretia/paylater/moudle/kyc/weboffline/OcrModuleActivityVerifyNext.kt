package com.briretia.paylater.moudle.kyc.weboffline

import com.briretia.commonbiz.user.PersonalInfo

/**
 * Merges verified personal details into any existing KYC user info, then opens the offline tip.
 */
internal fun OcrModuleActivity.applyVerifiedInfo(finalInfo: PersonalInfo) {
    getKycViewModel().getBuryPointInfo()?.userInfo?.let {
        it.updateFields(finalInfo)
    }
    openOfflineTip()
}
