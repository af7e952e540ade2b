/*
 * Only hides the loading indicator through the aliased LoadingUtils call.
 */
package com.briretia.paylater.moudle.kyc.ocr

import com.briretia.core.utils.LoadingUtils.hideLoading as dismissLoading

internal suspend fun verifyNextBlock() {
    dismissLoading()
}
