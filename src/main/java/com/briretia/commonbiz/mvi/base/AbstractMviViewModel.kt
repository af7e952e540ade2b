package com.briretia.commonbiz.mvi.base

import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

/**
 * View model of an MVI screen: it takes [MviAction]s in [handleAction], keeps one [MviState] in
 * [state] (each one set also goes to [states]) and sends one-off [MviEvent]s through [event], each delivered once.
 */
abstract class AbstractMviViewModel<S : MviState, A : MviAction, E : MviEvent>(initialState: S) :
    BaseViewModel() {

    private val _state = MutableStateFlow(initialState)
    val state: StateFlow<S> = _state

    /** Each state set, handed on even when it equals the last one (a repeated error shows again). */
    private val _states = MutableSharedFlow<S>(1, 0, BufferOverflow.DROP_OLDEST).apply { tryEmit(initialState) }
    val states: Flow<S> = _states

    private val _event = Channel<E>(Channel.BUFFERED)
    val event: Flow<E> = _event.receiveAsFlow()

    abstract fun handleAction(action: A)

    protected fun setState(reducer: S.() -> S) {
        _states.tryEmit(_state.updateAndGet(reducer))
    }

    protected fun postEvent(event: E) {
        viewModelScope.launch { _event.send(event) }
    }
}
