package com.briretia.paylater.moudle.email

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.data.SecurityVerification
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onFinally
import com.briretia.core.network.vo.onLoading
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.utils.handleVerification
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Makes an e-mail call that the server guards: when it asks for a security verification, the
 * checks run through IVSManager (the code sent to the address to bind, say) and, once they have
 * passed, the call is made again. [onSuccess] runs after a successful answer; an error answer is
 * shown as a toast.
 */
fun AppCompatActivity.runGuardedEmailCall(call: () -> Flow<ApiResponse<Any>>, onSuccess: suspend () -> Unit) {
    lifecycleScope.launch {
        call().asResource()
            .onLoading { LoadingUtils.showLoading(this@runGuardedEmailCall) }
            .onFinally { LoadingUtils.hideLoading(this@runGuardedEmailCall) }
            .handleVerification { json, _, _ ->
                IVSManager.startChallenge(json, null, object : IVSManager.VerificationListener {
                    override fun onError(e: Exception) = ToastUtils.showToast(e.message, ToastType.FAIL)

                    override fun onVerificationResult(securityVerification: SecurityVerification) {
                        if (securityVerification.passed == true) runGuardedEmailCall(call, onSuccess)
                    }
                })
            }
            .onSuccess { onSuccess() }
            .onError { _, _, message -> ToastUtils.showToast(message, ToastType.FAIL) }
            .collect()
    }
}
