/*
 * Wraps another owner producer and delegates to it each time it is invoked.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProducer(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
