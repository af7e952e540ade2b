/*
 * A singleton no-argument callback whose invoke returns Unit without acting.
 */
package com.briretia.paylater.moudle.kyc.weboffline

internal object OcrModuleActivityOnCameraNeverAskAgain1 : Function0<Unit> {
                override fun invoke() {
                }
            }
