package com.briretia.paylater.moudle.kyc.newocr.vm

import android.support.v4.media.session.b_2
import iqa.IqaAction
import kotlinx.coroutines.sync.withLock

suspend fun IqaCameraViewModel.runAction(action: IqaAction) {
    // withLock releases the mutex even when the block throws.
    getMutex().withLock {
        // This path always ends in a null throw while the lock is held
        b_2.a(action)
        throw NullPointerException()
    }
}
