package com.briretia.commonbiz.mvi.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.briretia.commonbiz.mvvm.base.BaseActivity
import kotlinx.coroutines.launch

/** Base of the MVI screens: a data-bound screen that follows its view model's state. */
abstract class AbstractMviActivity<
        VB : ViewDataBinding,
        S : MviState,
        A : MviAction,
        E : MviEvent,
        VM : AbstractMviViewModel<S, A, E>> : BaseActivity<VB>() {

    abstract val viewModel: VM

    /** Starts following the view model's state; called once the views are bound. */
    open fun observerUiState() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observerUiState()
    }
}

/** Runs [block] with each state [viewModel] sets (a repeated one too) while [owner] is started. */
fun <S : MviState> collectState(
    viewModel: AbstractMviViewModel<S, *, *>,
    owner: LifecycleOwner,
    block: (S) -> Unit
) {
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.states.collect { block(it) }
        }
    }
}
