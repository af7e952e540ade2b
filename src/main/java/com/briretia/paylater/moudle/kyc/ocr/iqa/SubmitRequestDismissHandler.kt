/*
 * A suspend handler that shows the shared error dialog when it is invoked.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import com.briretia.core.utils.CoreUtils

internal class SubmitRequestDismissHandler : suspend () -> Unit {
    override suspend fun invoke() {
        CoreUtils.showErrorDialog()
    }
}
