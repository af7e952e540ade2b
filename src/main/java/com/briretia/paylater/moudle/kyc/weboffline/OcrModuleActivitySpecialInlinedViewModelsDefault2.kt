/*
 * Returns the activity's ViewModelStore when invoked, reading it at call time rather than
 * capturing it up front.
 */
package com.briretia.paylater.moudle.kyc.weboffline

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class OcrModuleActivitySpecialInlinedViewModelsDefault2(
        private val thisViewModels: ComponentActivity
    ) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore = thisViewModels.viewModelStore
    }
