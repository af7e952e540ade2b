package com.briretia.payment.v1.bind.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.network.PaymentBindingResultResp
import com.briretia.core.network.vo.Resource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/** What a [LinkBankTransitionPage] runs, and what closing it does. */
interface ActionListener {
    /** The check of the link; [onTimer] asks for the check to run again a little later. */
    suspend fun onAction(
        page: LinkBankTransitionPage<PaymentBindingResultResp>,
        onTimer: () -> Unit
    ): Flow<Resource<PaymentBindingResultResp>>

    fun onClose()
}

/**
 * The page shown while a bank account link is confirmed: it runs its listener's check, again every
 * few seconds while the check asks for it; leaving it closes through the listener.
 */
class LinkBankTransitionPage<T> : DialogFragment() {

    private var source: String? = null
    private var listener: ActionListener? = null

    fun pageName(): String = "LinkBankTransitionPage:$source"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        check()
    }

    @Suppress("UNCHECKED_CAST")
    private fun check() {
        // A page restored without its listener has nothing to check.
        val listener = listener ?: return dismissAllowingStateLoss()
        lifecycleScope.launch {
            listener.onAction(this@LinkBankTransitionPage as LinkBankTransitionPage<PaymentBindingResultResp>) {
                lifecycleScope.launch {
                    delay(3000)
                    check()
                }
            }.collect()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onClose()
    }

    companion object {
        fun start(activity: FragmentActivity, source: String, listener: ActionListener) {
            LinkBankTransitionPage<PaymentBindingResultResp>().apply {
                this.source = source
                this.listener = listener
            }.show(activity.supportFragmentManager, "LinkBankTransitionPage")
        }
    }
}
