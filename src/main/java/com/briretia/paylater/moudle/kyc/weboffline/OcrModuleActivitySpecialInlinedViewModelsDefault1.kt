/*
 * Supplies the activity's default ViewModelProvider.Factory as a no-argument function, and reads
 * the property only when invoke runs, not at construction.
 */
package com.briretia.paylater.moudle.kyc.weboffline

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class OcrModuleActivitySpecialInlinedViewModelsDefault1(
        private val thisViewModels: ComponentActivity
    ) : Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory = thisViewModels.defaultViewModelProviderFactory
    }
