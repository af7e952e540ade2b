package com.briretia.paylater.challenge.passcode

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import com.briretia.commonbiz.mvi.base.AbstractMviActivity
import com.briretia.commonbiz.mvi.base.AbstractMviViewModel
import com.briretia.commonbiz.mvi.base.MviAction
import com.briretia.commonbiz.mvi.base.MviEvent
import com.briretia.commonbiz.mvi.base.MviState
import com.briretia.commonbiz.mvvm.base.DefaultProcessType
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.commonbiz.router.MessageType
import com.briretia.core.network.ApiFactory
import com.briretia.paylater.challenge.ChallengeRepo
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModelEntryPoint
import com.briretia.paylater.moudle.paypassword.PasswordRepo
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * Base of the passcode check, one step of a security verification: [flowEngine] holds the
 * screen's extras; a passed or left step is told to the verification and the screen closes.
 * The view model's one-off events go to [handleEvent] while the screen is started.
 */
abstract class BaseChallengePasscodeActivity<
        VB : ViewDataBinding,
        S : MviState,
        I : MviAction,
        E : MviEvent,
        VM : AbstractMviViewModel<S, I, E>> : AbstractMviActivity<VB, S, I, E, VM>() {

    val flowEngine = FlowEngine()

    /** The verifications this screen started (by reference id) whose results it waits for. */
    val eventParams: MutableMap<String, MessageType> get() = referenceIds

    private var savedState: Bundle? = null

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            val apiFactory = ApiFactory(application)
            val userRepo = EntryPointAccessors.fromApplication(application, MainViewModelEntryPoint::class.java).userRepo()
            return ChallengePaymentPasscodeViewModel(
                ChallengeRepo(apiFactory), PasswordRepo(apiFactory), userRepo, extras.createSavedStateHandle()
            ) as T
        }
    }

    /** Sets up the window before the layout is inflated; true when the screen goes no further. */
    open fun onPreCreate(savedInstanceState: Bundle?): Boolean = false

    /** The check shows as a dialog over the screen below it. */
    fun initWindowStyle() {
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initView(binding: VB) {}

    abstract fun handleEvent(event: E)

    /** The verification of [observerState] (passed or not) that this screen waited for ended. */
    open fun handleMessage(messageType: MessageType, observerState: Boolean, messageMap: Map<String, Any>) {}

    fun dispatchIntent(intent: I) {
        viewModel.handleAction(intent)
    }

    final override fun configureWindow(savedInstanceState: Bundle?): Boolean = onPreCreate(savedInstanceState)

    final override fun initData() {
        initView(dataBinding)
        initData(savedState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        flowEngine.setup(
            intent = intent,
            processType = DefaultProcessType(),
            onGotoEntryAction = { finish() },
            onGotoFlowStatusPage = { finish() },
            onInterceptorFlow = { false },
            processTypeCallback = { bundle, passed -> IVSManager.onChallengeResult(bundle, passed) },
        )
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.event.collect { handleEvent(it) }
            }
        }
    }
}
