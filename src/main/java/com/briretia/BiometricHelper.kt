/*
 * Gates a biometric prompt on a keystore-held RSA signing key, so that a successful scan hands
 * back a Signature unlocked for signing. isBiometricAvailable lets callers check the device first.
 * authenticate loads the key under BIOMETRICS_KEY_NAME, initialises the signature and passes it
 * into the prompt as its crypto object. Prompt outcomes go to the optional BiometricCallback on
 * the main thread, and a lockout error also recreates the key.
 */
package com.briretia

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.briretia.BiometricCallback
import biometric.IBiometric
import com.briretia.commonbiz.R
import com.briretia.core.exception.BiometricsException
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.blankj.utilcode.util.Utils
import appentry.AppEntryPoint
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature

/**
 * Keystore alias whose private key authenticate loads; if no key is stored under it, the prompt is
 * never shown.
 */
private const val BIOMETRICS_KEY_NAME = "atome_biometrics_key"

class BiometricHelper : IBiometric() {
    override fun isBiometricAvailable(context: Context): Boolean {
        // Any nonzero result code from canAuthenticate makes this return false.
        val biometricManager = androidx.biometric.BiometricManager.from(context)
        // 强生物识别 (BIOMETRIC_STRONG)
        val keyGuard = 15
        // 0 表示可用
        return biometricManager.canAuthenticate(keyGuard) == 0
    }

    override fun authenticate(fragmentActivity: FragmentActivity, callback: BiometricCallback?) {
        // Every step here can throw. A missing alias makes getKey return null, and the cast to
        // PrivateKey then throws. Any keystore or signature error is caught the same way, logged,
        // reported with scene showBiometricPrompt, and turned into null.
        val cryptoObject = runCatching {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val privateKey: PrivateKey =
                keyStore.getKey(BIOMETRICS_KEY_NAME, null) as PrivateKey
            Signature.getInstance("SHA256withRSA").apply {
                initSign(privateKey)
            }
        }.onFailure {
            timber.log.Timber.e(it)
            dagger.hilt.android.EntryPointAccessors.fromApplication(Utils.getApp().applicationContext, AppEntryPoint::class.java).exceptionReporter()
                .report(BiometricsException(it.message, it, mapOf("scene" to "showBiometricPrompt")))
        }.getOrNull()

        // When no signature could be prepared, the user only sees a failure toast and none of the
        // callback's methods is called.
        if (cryptoObject == null) {
            ToastUtils.showToast(
                ResourceUtils.getString(R.string.unable_to_turn_on_biometrics), ToastType.FAIL
            )
            return
        }

        // 切换主线程执行
        androidx.biometric.BiometricPrompt(
            fragmentActivity,
            ContextCompat.getMainExecutor(fragmentActivity),
            object : androidx.biometric.BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    // 7: 多次失败被锁定, 此时需要重新生成key
                    if (errorCode == 7) {
                        createBiometricKey()
                    }
                    // The error is still forwarded after any key recreation, so the caller learns
                    // that the prompt has ended.
                    callback?.onError(errorCode, errString)
                }

                // Called for a single unrecognised attempt while the prompt stays open, so it may
                // fire several times before a success or an error.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    callback?.onFailed()
                }

                override fun onAuthenticationSucceeded(result: androidx.biometric.BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // The value handed on is null whenever result.cryptoObject is null.
                    callback?.onSucceeded(result.cryptoObject?.signature)
                }
            }).authenticate(
            androidx.biometric.BiometricPrompt.PromptInfo.Builder().setTitle(
                ResourceUtils.getString(com.briretia.core.R.string.biometric_authentication)
            ).setSubtitle(
                ResourceUtils.getString(com.briretia.core.R.string.confirm_your_biometric_to_enable_it)
            ).setNegativeButtonText(
                ResourceUtils.getString(com.briretia.core.R.string.paylater_cancel)
            ).setAllowedAuthenticators(15).build(), androidx.biometric.BiometricPrompt.CryptoObject(cryptoObject)
        )
    }

}
