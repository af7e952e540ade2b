/*
 * Yields the host activity's default view-model factory on demand. requireActivity fails if the
 * fragment is not yet attached.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProducer(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
