/*
 * Clears loading, then submits the OCR result map together with the photo map.
 */
package com.briretia.paylater.moudle.kyc.newocr.vm

import com.briretia.commonbiz.mvi.base.UiState
import iqa.IqaEffect

suspend fun IqaCameraViewModel.handleOcrResult(map: Map<String, Any>) {
    send(UiState.Loading(false))
    emitEffect(IqaEffect.Submit(map, getPhotoMap()))
}
