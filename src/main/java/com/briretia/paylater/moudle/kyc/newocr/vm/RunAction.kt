package com.briretia.paylater.moudle.kyc.newocr.vm

import iqacamera.IqaCameraAction
import kotlinx.coroutines.sync.withLock

suspend fun IqaCameraViewModel.runAction(action: IqaCameraAction) {
    // withLock releases the mutex even when the block throws.
    getMutex().withLock {
        // Actions run one at a time: the next waits until this one is handled.
        onAction(action)
    }
}
