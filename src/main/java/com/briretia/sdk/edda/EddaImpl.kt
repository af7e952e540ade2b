/*
 * Runs the edda channel's payments through a third-party web flow launched from an activity or
 * fragment. initSdk must run first for an owner: it stores a LauncherWrapper for that owner in
 * launchers. launchThirdWeb then looks the wrapper up, launches it with the request bundle and
 * records the caller's callback, which _callback forwards results to. The order payment methods
 * have empty bodies and bindBankCard returns null.
 */
package com.briretia.sdk.edda

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.base.BaseFragment
import com.briretia.base.LauncherWrapper
import com.briretia.thirdparty.PaymentSdkRegistry
import com.briretia.thirdparty.data.AtomePaymentResult
import com.briretia.thirdparty.data.CardData
import com.briretia.thirdparty.data.OrderData
import com.briretia.thirdparty.data.ThirdWebConfig
import com.briretia.thirdparty.data.ThirdWebReqData
import com.briretia.thirdparty.module.PaymentSDKWrapper
import payment.PaymentStatus
import kotlinx.coroutines.launch

@Route(path = "/Sdk_Edda/payment-sdk/edda")
class EddaImpl : PaymentSDKWrapper {

    private var callback: ((AtomePaymentResult) -> Unit)? = null

    /**
     * Fixed forwarder given to every wrapper; it reads callback at call time, so a wrapper built
     * once in initSdk reaches whichever callback the latest launch stored.
     */
    private val _callback: ((AtomePaymentResult) -> Unit) = { callback?.invoke(it) }

    /**
     * An entry is null when the owner is neither a ComponentActivity nor a Fragment, and stays
     * until checkPaymentStatus removes it.
     */
    private val launchers = mutableMapOf<LifecycleOwner, LauncherWrapper?>()

    override val channelCode: String
        get() = PaymentSdkRegistry.pathOf("/Sdk_Edda/payment-sdk/edda")

    override val baseConfig: BaseFragment
        get() = EddaFragment()

    override fun init(context: Context?) {
    }

    override fun initSdk(context: Context, lifecycleOwner: LifecycleOwner) {
        // ComponentActivity is tried before Fragment; a repeat call for the same owner replaces
        // its wrapper.
        launchers[lifecycleOwner] = (lifecycleOwner as? ComponentActivity)
            ?.let { LauncherWrapper(it, _callback) } ?: (lifecycleOwner as? Fragment)
            ?.let { LauncherWrapper(it, _callback) }
    }

    override fun payWithClientSecret(
        lifecycleOwner: LifecycleOwner,
        clientSecret: String?,
        cardData: OrderData,
        paymentCallback: ((AtomePaymentResult) -> Unit)?
    ) {
    }

    override fun payOrder(
        lifecycleOwner: LifecycleOwner,
        order: OrderData,
        paymentCallback: ((AtomePaymentResult) -> Unit)?
    ) {
    }

    override suspend fun bindBankCard(cardData: CardData?): AtomePaymentResult? {
        return null
    }

    override fun checkPaymentStatus(lifecycleOwner: LifecycleOwner, subOrderId: String?) {
        // After removal, launches for this owner report an error until initSdk runs again.
        launchers.remove(lifecycleOwner)
    }

    override fun launchThirdWeb(
        lifecycleOwner: LifecycleOwner,
        reqData: ThirdWebReqData,
        config: ThirdWebConfig?,
        callback: (AtomePaymentResult) -> Unit
    ) {
        checkLifecycleLauncher(lifecycleOwner, callback) { launcher ->
            launcher.launch(Bundle().apply {
                putSerializable("EXTRA_REQUEST_DATA", reqData)
                putSerializable("EXTRA_WEB_CONFIG", config)
                putString(
                    "EXTRA_PAYMENT_METHOD", PaymentSdkRegistry.pathOf(
                        "/Sdk_Edda/payment-sdk/edda"
                    )
                )
            })
        }
    }

    private fun checkLifecycleLauncher(
        lifecycleOwner: LifecycleOwner,
        callback: (AtomePaymentResult) -> Unit,
        action: (LauncherWrapper) -> Unit
    ) {
        // Runs on the owner's lifecycle scope, so nothing is launched once the owner is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            val launcher = launchers[lifecycleOwner]
            // A missing or null wrapper is reported as an Error wrapping NullPointerException,
            // leaving the stored callback unchanged.
            if (launcher == null) {
                callback.invoke(
                    AtomePaymentResult(
                        channelCode,
                        PaymentStatus.Status.Error(NullPointerException())
                    )
                )
            } else {
                action.invoke(launcher)
                // Stored only after a successful launch, so _callback routes this launch's result
                // to this caller.
                this@EddaImpl.callback = callback
            }
        }
    }
}
