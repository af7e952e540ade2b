package com.briretia.commonbiz.mvi.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.briretia.commonbiz.mvvm.base.BaseActivity
import kotlin.reflect.KProperty1
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Base of an MVI screen that sends its view model intents with [sendIntent] and hands each one-off
 * event of the view model to [renderState] while the screen is started.
 */
abstract class BaseMviActivity<VB : ViewDataBinding, E : MviEvent, VM : AbstractMviViewModel<S, *, E>, S : MviState> :
    BaseActivity<VB>() {

    private var savedState: Bundle? = null

    abstract fun getLoginViewModel(): VM

    /** Sets up the window before the layout is inflated; true when the screen goes no further. */
    open fun beforeInflate(savedInstanceState: Bundle?): Boolean = false

    open fun initView(binding: VB) {}

    open fun initData(savedInstanceState: Bundle?) {}

    /** Starts following the view model's state; called once the views are bound. */
    open fun observerUiState() {}

    abstract fun renderState(event: E)

    @Suppress("UNCHECKED_CAST")
    fun sendIntent(intent: MviAction) {
        (getLoginViewModel() as AbstractMviViewModel<S, MviAction, E>).handleAction(intent)
    }

    final override fun configureWindow(savedInstanceState: Bundle?): Boolean = beforeInflate(savedInstanceState)

    final override fun initViewBinding(binding: VB) = initView(binding)

    final override fun initData() = initData(savedState)

    override fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
        if (!::dataBinding.isInitialized) return
        observerUiState()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getLoginViewModel().event.collect { renderState(it) }
            }
        }
    }
}

/** Runs [consumer] with [property] of each state of this view model that changes it, while [owner] is started. */
fun <S : MviState, T> AbstractMviViewModel<S, *, *>.collectStateIn(
    owner: LifecycleOwner,
    property: KProperty1<S, T>,
    consumer: (T) -> Unit
) {
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            state.map { property.get(it) }.distinctUntilChanged().collect { consumer(it) }
        }
    }
}
