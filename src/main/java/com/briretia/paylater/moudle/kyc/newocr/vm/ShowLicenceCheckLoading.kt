package com.briretia.paylater.moudle.kyc.newocr.vm

import com.briretia.core.utils.LoadingUtils

suspend fun IqaCameraViewModel.showLicenceCheckLoading() {
    // The loading shown here is hidden in fetchLicenceResult and fetchLicenceFailure.
    LoadingUtils.showLoading()
}
