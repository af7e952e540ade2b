package com.briretia.paylater.moudle.login_new

import androidx.lifecycle.SavedStateHandle
import com.briretia.commonbiz.mvi.base.AbstractMviViewModel
import com.briretia.core.bridge.BridgeManager

/**
 * The login screen's view model: checks the typed number against the phone-number rule and asks
 * the screen to start the login task. The number typed last is kept in the saved state.
 */
class LoginNewViewModel(private val savedStateHandle: SavedStateHandle) :
    AbstractMviViewModel<LoginUiState, LoginIntent, LoginEvent>(LoginUiState()) {

    fun intent(intent: LoginIntent) = handleAction(intent)

    override fun handleAction(action: LoginIntent) {
        when (action) {
            is LoginIntent.PhoneNumberChanged -> {
                savedStateHandle[KEY_PHONE_NUMBER] = action.phoneNumber
                // One leading "0" is not part of the number, as on Next.
                val valid = BridgeManager.instance.phoneNumberRule.isValid(action.phoneNumber.removePrefix("0"))
                setState { copy(phoneNumber = action.phoneNumber, loginButtonEnable = valid) }
            }
            is LoginIntent.ContractCheckChanged -> setState { copy(contractChecked = action.checked) }
            LoginIntent.StartLogin -> postEvent(
                LoginEvent.StartLoginTask(channelType = "SMS", checkBoxId = null, checkBoxStatus = state.value.contractChecked)
            )
        }
    }

    fun getLastPhoneNumber(): String? = savedStateHandle.get<String>(KEY_PHONE_NUMBER)

    private companion object {
        const val KEY_PHONE_NUMBER = "phoneNumber"
    }
}
