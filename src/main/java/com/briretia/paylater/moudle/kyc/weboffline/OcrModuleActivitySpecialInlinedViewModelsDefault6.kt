/*
 * Yields CreationExtras by first asking the optional producer. It falls back to the activity's
 * default extras when there is no producer or it yields null.
 */
package com.briretia.paylater.moudle.kyc.weboffline

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class OcrModuleActivitySpecialInlinedViewModelsDefault6(
        private val extrasProducer: Function0<CreationExtras?>?,
        private val thisViewModels: ComponentActivity
    ) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: thisViewModels.defaultViewModelCreationExtras
    }
