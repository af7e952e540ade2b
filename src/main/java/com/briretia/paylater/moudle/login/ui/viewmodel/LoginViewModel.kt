/*
 * Backs the phone-entry login screen by validating typed numbers against BridgeManager's phone
 * rule, tracking the terms and marketing checkboxes, and building login-type and biometric login
 * requests through LoginRepo. The number is kept in SavedStateHandle without its leading zero, and
 * getFullPhoneNumber prefixes the calling code before any request. The checkbox callbacks also
 * send Analytics events, and the LiveData fields are updated with postValue.
 */
package com.briretia.paylater.moudle.login.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.LoginWith2FARequest
import com.briretia.commonbiz.network.VerificationParams
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.vo.asResource
import com.briretia.paylater.moudle.login.data.LoginRepo
import com.briretia.paylater.utils.DeviceUtil
import proto.ActionOuterClass

class LoginViewModel(
    private val loginRepo: LoginRepo,
    private val userRepo: UserRepo,
    private val globalConfigUtil: GlobalConfigUtil,
    private val appsFlyer: AppsFlyerService,
    savedStateHandle: SavedStateHandle
): BaseViewModel() {

    val phoneNumber = savedStateHandle.getLiveData<String>("phoneNumber")
    /**
     * This is read once at construction, so this instance does not see a later change to the
     * bridge config's calling code.
     */
    private val countryCode = BridgeManager.instance.config.callingCode
    private var phoneValid = false
    private var canSubmit = false
    /**
     * Both checkbox states start from globalConfigUtil.isExperimentGroup for the named experiment
     * and branch, not from anything the user has done.
     */
    private var tosChecked = globalConfigUtil.isExperimentGroup("TOS_PP_Check_Box", "Branch A", false)
    private var marketingChecked = globalConfigUtil.isExperimentGroup("Marketing_Check_Box", "Branch A", false)
    /**
     * This starts false because canSubmit is false at construction.
     */
    private val _submitEnabled = MutableLiveData(canSubmit)
    private val _errorMessage = MutableLiveData<String>()
    /**
     * This starts true regardless of the experiment-based initial value of marketingChecked.
     */
    private val _marketingConsent = MutableLiveData(true)
    val errorMessage: MutableLiveData<String> get() = _errorMessage
    val marketingConsent: MutableLiveData<Boolean> get() = _marketingConsent
    val submitEnabled: MutableLiveData<Boolean> get() = _submitEnabled
    fun setTosChecked(checked: Boolean) {
        tosChecked = checked
    }

    fun isTosChecked(): Boolean = tosChecked
    private fun updateSubmitEnabled() {
        // postValue lets callbacks run off the main thread; observers get the value on a later
        // main-thread pass, and of several quick posts only the last is delivered. The value is
        // canSubmit alone, so the terms callback re-posts whatever phone validation last set.
        _submitEnabled.postValue(canSubmit)
    }

    val onArgumentCheckedChanged: (Boolean) -> Unit = { isChecked ->
        tosChecked = isChecked
        updateSubmitEnabled()
        Analytics.track(
            ActionOuterClass.Action.TermsAgreeClick,
            params = mapOf(
                "status" to if (isChecked) "agree" else "disagree"
            )
        )
    }

    val onConsentCheckedChanged: (Boolean) -> Unit = {
        marketingChecked = it
        _marketingConsent.postValue(it)
        Analytics.track(
            ActionOuterClass.Action.MarketingConsentDataClick,
            params = mapOf(
                "status" to if (it) "agree" else "disagree"
            )
        )
    }

    val onInputPhoneNumber: (String) -> Unit = {
        if (BridgeManager.instance.phoneNumberRule.isValid(it)) {
            // removePrefix drops just one leading zero, so typed 0812345 is stored as 812345,
            // while 00812 becomes 0812.
            phoneNumber.postValue(it.removePrefix("0"))
            canSubmit = true
            phoneValid = true
            _errorMessage.postValue("")
        } else {
            canSubmit = false
            phoneValid = false
            // An invalid number for which hasError is false clears the error text instead of
            // showing one.
            if (BridgeManager.instance.phoneNumberRule.hasError(it)) {
                _errorMessage.postValue(BridgeManager.instance.phoneNumberRule.getErrorMessage(it))
            } else {
                _errorMessage.postValue("")
            }
        }
        updateSubmitEnabled()
    }
    fun getCountryCode(): String = countryCode
    fun isPhoneValid(): Boolean = phoneValid
    fun isMarketingChecked(): Boolean = marketingChecked
    /**
     * Before any valid number is posted, value is null and the template writes the text null after
     * the calling code.
     */
    fun getFullPhoneNumber() = "${countryCode}${phoneNumber.value}"
    /**
     * This holds the number seen by the previous needRestartCountdown call. Because it starts
     * null, the first call with a number returns true; for example, 812 gives true, 812 again
     * gives false, then 813 gives true.
     */
    private var countdownNumber: String? = null

    /** Whether the code screen restarts its countdown: the number differs from the one it last went to. */
    fun needRestartCountdown(): Boolean = (phoneNumber.value != countdownNumber).also { countdownNumber = phoneNumber.value }
    fun fetchLoginType(type: String?) = loginRepo.getLoginType(getFullPhoneNumber(), type).asResource()
    /**
     * Sends marketingChecked, which starts from config and follows the consent checkbox, not the
     * marketingConsent LiveData.
     */
    fun loginWithBiometric(timestamp: Long, signature: String) = loginRepo.loginWith2FA(
        LoginWith2FARequest(
            type = "DEVICE_BIOMETRICS",
            verificationParams = VerificationParams(
                timestamp = timestamp,
                signature = signature
            ),
            dataConsent = marketingChecked,
            appDeviceBioStatus = "ENABLED",
            projectName = "aaclub_flutter_app",
            referrerInfo = null,
            deviceInfo = DeviceUtil.getDeviceInfo(appsFlyer)
        )
    ).asResource()
    fun fetchUserInfo() = globalConfigUtil.combineUserInfo(userRepo.fetchUserInfo())
}
