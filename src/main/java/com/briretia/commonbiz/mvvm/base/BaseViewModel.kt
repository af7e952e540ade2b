/*
 * Gives view models one way to run suspend work on the IO dispatcher in viewModelScope, routing
 * any exception to a separate error callback; onCleared cancels that scope to stop pending work.
 */
package com.briretia.commonbiz.mvvm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    fun launchOnIO(
        responseBlock: suspend CoroutineScope.() -> Unit,
        errorBlock: suspend CoroutineScope.(Throwable) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only failures of responseBlock are passed on; errorBlock itself runs outside the try
            val error = try {
                responseBlock()
                null
            } catch (e: Throwable) {
                e
            }
            if (error != null) {
                errorBlock(error)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
