/*
 * Another singleton no-argument callback; invoking it has no effect.
 */
package com.briretia.paylater.moudle.kyc.weboffline

internal object OcrModuleActivityOnCameraNeverAskAgain2 : Function0<Unit> {
            override fun invoke() {}
        }
