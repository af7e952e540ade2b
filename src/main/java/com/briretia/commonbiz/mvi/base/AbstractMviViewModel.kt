package com.briretia.commonbiz.mvi.base

import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model of an MVI screen: it takes [MviAction]s in [handleAction], keeps one [MviState] in
 * [state] and sends one-off [MviEvent]s through [event], each delivered once.
 */
abstract class AbstractMviViewModel<S : MviState, A : MviAction, E : MviEvent>(initialState: S) :
    BaseViewModel() {

    private val _state = MutableStateFlow(initialState)
    val state: StateFlow<S> = _state

    private val _event = Channel<E>(Channel.BUFFERED)
    val event: Flow<E> = _event.receiveAsFlow()

    abstract fun handleAction(action: A)

    protected fun setState(reducer: S.() -> S) {
        _state.update(reducer)
    }

    protected fun postEvent(event: E) {
        viewModelScope.launch { _event.send(event) }
    }
}
