package biometric

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPairGenerator
import java.security.KeyStore

/** Alias of the signing key in the Android Keystore; the same key BiometricHelper signs with. */
private const val BIOMETRICS_KEY_NAME = "atome_biometrics_key"

/**
 * Base of the biometric service: biometric login counts as turned on while its signing key is in
 * the Android Keystore. Where the keystore can't be read, it counts as off.
 */
abstract class IBiometric : IBiometricService {
    private var enabled: Boolean? = null

    abstract fun isBiometricAvailable(context: Context): Boolean

    override fun isSupported(context: Context): Boolean = isBiometricAvailable(context)

    override fun isEnabled(): Boolean = enabled ?: hasKey().also { enabled = it }

    override fun refresh() {
        enabled = null
    }

    override fun clearBiometric() {
        runCatching { keyStore().deleteEntry(BIOMETRICS_KEY_NAME) }
            .onFailure { timber.log.Timber.e(it) }
        enabled = false
    }

    override fun resetBiometric() {
        clearBiometric()
    }

    /** A new key pair under the alias; signing with it needs the user's biometric. */
    protected fun createBiometricKey() {
        runCatching {
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore").apply {
                initialize(
                    KeyGenParameterSpec.Builder(BIOMETRICS_KEY_NAME, KeyProperties.PURPOSE_SIGN)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                        .setUserAuthenticationRequired(true)
                        .build()
                )
            }.generateKeyPair()
        }.onFailure { timber.log.Timber.e(it) }
        enabled = null
    }

    private fun hasKey(): Boolean = runCatching { keyStore().containsAlias(BIOMETRICS_KEY_NAME) }.getOrDefault(false)

    private fun keyStore(): KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
}
