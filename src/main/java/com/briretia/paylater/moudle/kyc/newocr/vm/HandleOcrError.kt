/*
 * Clears loading after a failed OCR request, then picks the effect by error type.
 */
package com.briretia.paylater.moudle.kyc.newocr.vm

import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvi.base.UiState
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.utils.ResourceUtils
import iqa.IqaEffect

suspend fun IqaCameraViewModel.handleOcrError(it: Throwable, msg: String?) {
    send(UiState.Loading(false))
    // HTTP errors show msg, falling back to the recognize-failed string; all other errors emit
    // Failed.
    if (it is AtomeHttpException) {
        emitEffect(IqaEffect.Error(msg ?: ResourceUtils.getString(R.string.ocr_recoginze_failed)))
    } else {
        emitEffect(IqaEffect.Failed)
    }
}
