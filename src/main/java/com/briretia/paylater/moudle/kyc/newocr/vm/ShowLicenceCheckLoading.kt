/*
 * Shows loading before a licence check; both fetch outcome handlers hide it.
 */
package com.briretia.paylater.moudle.kyc.newocr.vm

import com.briretia.paylater.moudle.kyc.ocr.OcrModuleViewModel
import com.briretia.core.utils.LoadingUtils

suspend fun OcrModuleViewModel.showLicenceCheckLoading() {
    LoadingUtils.showLoading()
}
