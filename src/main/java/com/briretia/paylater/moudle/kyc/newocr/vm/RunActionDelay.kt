/*
 * Updates the state machine, then emits Next after one second when canAdvanceIdType holds.
 */
package com.briretia.paylater.moudle.kyc.newocr.vm

import iqa.IqaEffect
import kotlinx.coroutines.delay

suspend fun IqaCameraViewModel.runActionDelay() {
    stateMachine.update(getCameraData())
    if (canAdvanceIdType()) {
        delay(1000)
        emitEffect(IqaEffect.Next)
    }
}
