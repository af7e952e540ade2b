package biometric

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.briretia.BiometricCallback

/**
 * Biometric login on this device: whether the hardware can do it, whether it is turned on (a
 * signing key is kept), the prompt, and dropping the key.
 */
interface IBiometricService {
    fun isSupported(context: Context): Boolean

    fun isEnabled(): Boolean

    fun authenticate(fragmentActivity: FragmentActivity, callback: BiometricCallback?)

    /** Drops the stored key, so biometric login is off until it is turned on again. */
    fun clearBiometric()

    /** After the passcode changed: the old key no longer counts. */
    fun resetBiometric()

    /** Reads the state again, e.g. after the enable page returned. */
    fun refresh()
}
