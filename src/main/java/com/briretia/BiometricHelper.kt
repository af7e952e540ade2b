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
import service.AppEntryPoint
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature

/**
 * Alias of the signing key in the Android Keystore. authenticate shows the prompt only when a key
 * under this alias can be loaded.
 */
private const val BIOMETRICS_KEY_NAME = "atome_biometrics_key"

class BiometricHelper : IBiometric() {
    override fun isBiometricAvailable(context: Context): Boolean {
        val biometricManager = x.e_2.g(context)
        // 强生物识别 (BIOMETRIC_STRONG)
        val keyGuard = 15
        // 0 表示可用
        return biometricManager.a(keyGuard) == 0
    }

    override fun authenticate(fragmentActivity: FragmentActivity, callback: BiometricCallback?) {
        // A missing alias makes getKey return null, and the cast then throws. Any such failure,
        // like one from the keystore or Signature, is logged, reported under scene
        // showBiometricPrompt, and turned into null.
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

        // The prompt is bound to this signature, so without one the user only gets a failure toast
        // and no callback fires.
        if (cryptoObject == null) {
            ToastUtils.showToast(
                ResourceUtils.getString(R.string.unable_to_turn_on_biometrics), ToastType.FAIL
            )
            return
        }

        // 切换主线程执行
        x.f_2(
            fragmentActivity,
            ContextCompat.getMainExecutor(fragmentActivity),
            object : x.f_2.a_2() {
                override fun a(errorCode: Int, errString: CharSequence) {
                    super.a(errorCode, errString)
                    // 7: 多次失败被锁定, 此时需要重新生成key
                    if (errorCode == 7) {
                        createBiometricKey()
                    }
                    // onError reaches the caller for every error code, including code 7 after the
                    // key was regenerated.
                    callback?.onError(errorCode, errString)
                }

                override fun b() {
                    super.b()
                    callback?.onFailed()
                }

                override fun c(result: x.f_2.b_2) {
                    super.c(result)
                    // The value handed on is null whenever result.b() is null.
                    callback?.onSucceeded(result.b()?.d())
                }
            }).a(
            x.f_2.d_2.a_2().e(
                ResourceUtils.getString(com.briretia.core.R.string.biometric_authentication)
            ).d(
                ResourceUtils.getString(com.briretia.core.R.string.confirm_your_biometric_to_enable_it)
            ).c(
                ResourceUtils.getString(com.briretia.core.R.string.paylater_cancel)
            ).b(15).a(), x.f_2.c_2(cryptoObject)
        )
    }

}
