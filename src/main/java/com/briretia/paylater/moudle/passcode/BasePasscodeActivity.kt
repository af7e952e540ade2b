package com.briretia.paylater.moudle.passcode

import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.briretia.commonbiz.mvi.base.AbstractMviViewModel
import com.briretia.commonbiz.mvi.base.MviAction
import com.briretia.commonbiz.mvi.base.MviEvent
import com.briretia.commonbiz.mvi.base.MviState
import com.briretia.commonbiz.mvi.base.ScanIntentContract
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.paylater.moudle.paypassword.create.PasscodeActivity
import kotlinx.coroutines.launch

/**
 * Base of the passcode screen: the window is set up in [beforeInflate], the bound views go to
 * [initDataBinding], the screen follows the view model's state from [observeUiState], and each
 * one-off event of the view model goes to [dispatchEvent] while the screen is started. [flowEngine]
 * is the step of a security verification when the screen checks a passcode for one.
 */
abstract class BasePasscodeActivity<
        VB : ViewDataBinding,
        I : MviAction,
        S : MviState,
        E : MviEvent,
        VM : AbstractMviViewModel<S, I, E>> : BaseActivity<VB>() {

    val flowEngine = FlowEngine()

    abstract val viewModel: VM

    private var savedState: Bundle? = null

    /** Sets up the window before the layout is inflated; true when the screen goes no further. */
    open fun beforeInflate(savedInstanceState: Bundle?): Boolean = false

    open fun initDataBinding(dataBinding: VB) {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun observeUiState() {}

    abstract fun dispatchEvent(event: ScanIntentContract)

    final override fun configureWindow(savedInstanceState: Bundle?): Boolean = beforeInflate(savedInstanceState)

    final override fun initViewBinding(binding: VB) = initDataBinding(binding)

    final override fun initData() = initData(savedState)

    override fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
        // The payment passcode's types are the older screen's: the route hands them on to it, and
        // its result goes back to this screen's caller.
        if (intent.getStringExtra("password_type")?.startsWith("payment_password") == true) {
            startActivity(Intent(intent).setClass(this, PasscodeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
            return finish()
        }
        if (!::dataBinding.isInitialized) return
        observeUiState()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.event.collect { dispatchEvent(it as ScanIntentContract) }
            }
        }
    }
}
