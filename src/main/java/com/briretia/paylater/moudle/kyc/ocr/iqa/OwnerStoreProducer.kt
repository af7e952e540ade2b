/*
 * Returns the view-model store of the lazily resolved owner. The first call forces the owner to be
 * produced.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class OwnerStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
