package com.briretia

import java.security.Signature

/**
 * Outcome of a biometric prompt. onSucceeded hands on the signature the prompt unlocked, null
 * when the result held none.
 */
interface BiometricCallback {
    fun onError(errorCode: Int, errString: CharSequence)

    fun onFailed()

    fun onSucceeded(signature: Signature?)
}
