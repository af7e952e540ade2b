/*
 * Sends Loading(true); handleOcrResult and handleOcrError later send Loading(false).
 */
package com.briretia.paylater.moudle.kyc.newocr.vm

import com.briretia.commonbiz.mvi.base.UiState

suspend fun IqaCameraViewModel.showOcrLoading() {
    send(UiState.Loading(true))
}
