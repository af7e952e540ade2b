/*
 * Backs an address edit form in which each input has a pair of validators: one runs as the text
 * changes and one runs when the field loses focus, and both store the latest text and a validity
 * flag. After every update the flags are combined into submitEnabled, which turns on only when all
 * required fields pass; whether zip and address level count depends on the region config.
 * submitAddress builds an AddressReq from the stored text and sends it through EditAddressRepo,
 * while loadAddress streams the saved address from UserRepo, and both are exposed as LiveData of
 * Resource.
 */
package com.briretia.paylater.moudle.address.ui.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.AddressReq
import com.briretia.commonbiz.user.Address
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.EmailPattern
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.moudle.address.data.EditAddressRepo

class EditAddressViewModel(private val editAddressRepo: EditAddressRepo, private val userRepo: UserRepo) :
    BaseViewModel() {

    /**
     * Validity flags are written by each field's validators and read only by updateSubmitState.
     */
    private var isPhoneValid = false
    private var isEmailValid = false
    private var isZipValid = false
    private var isFirstNameValid = false
    private var isLastNameValid = false
    private var isAddressValid = false
    /**
     * Starts true when the region has address levels switched off, so that field never blocks
     * submit.
     */
    private var isAddressLevelValid =
        !BridgeManager.instance.config.getRegionConfig().isAddressLevelEnabled()

    val submitEnabled = MutableLiveData<Boolean>()

    /**
     * The latest text of each field as passed to its validators, read by submitAddress.
     */
    private var firstName: String = ""
    private var lastName: String = ""
    private var phone: String = ""
    private var email: String = ""
    private var address: String = ""
    private var apartment: String = ""
    private var addressLevel: String = ""
    private var zip: String = ""

    val phoneOnFocusValidator: (String?) -> String =
        { s: String? ->
            // 失焦之后校验是否为空
            var error = ""
            s?.let {
                if (s.isBlank()) {
                    error = ResourceUtils.getString(R.string.personal_info_contact_mobile_error_tip)
                    isPhoneValid = false
                } else {
                    isPhoneValid = true
                }
            }
            phone = s.toString()
            updateSubmitState()
            error
        }

    /**
     * Text-change validators only require non-blank input and return null, so no error shows while
     * typing; the matching on-focus validators supply the messages.
     */
    val phoneValidator: (String?) -> String? =
        { s: String? ->
            phone = s.toString()
            isPhoneValid = phone.isNotBlank()
            updateSubmitState()
            null
        }

    val emailOnFocusValidator: (String?) -> String = { s: String? ->
        var error = ""
        s?.let {
            // The format is checked only here on focus loss; while typing, emailValidator accepts
            // any non-blank text, so submit can turn on before this pattern check runs.
            error = if (!EmailPattern.matcher(s).matches()) {
                isEmailValid = false
                ResourceUtils.getString(R.string.email_error)
            } else {
                isEmailValid = true
                ""
            }
        }
        email = s.toString()
        updateSubmitState()
        error
    }

    val emailValidator: (String?) -> String? = { s: String? ->
        email = s.toString()
        isEmailValid = email.isNotBlank()
        updateSubmitState()
        null
    }

    val zipOnFocusValidator: (String?) -> String =
        { s: String? ->
            val error = s?.let {
                // A value under the region's minimum length fails, so with a minimum of 5, "1234"
                // gets the zip error and "12345" passes.
                if (s.isBlank() || s.length < BridgeManager.instance.config.getRegionConfig().getMinZipLength()) {
                    isZipValid = false
                    ResourceUtils.getString(R.string.zip_postcode_error)
                } else {
                    isZipValid = true
                    ""
                }
            } ?: ""
            zip = s.toString()
            updateSubmitState()
            error
        }

    val zipValidator: (String?) -> String? =
        { s: String? ->
            zip = s.toString()
            isZipValid = zip.isNotBlank()
            updateSubmitState()
            null
        }

    val firstNameValidator: (String?) -> String? =
        { s: String? ->
            firstName = s.toString()
            isFirstNameValid = firstName.isNotBlank()
            updateSubmitState()
            null
        }

    val firstNameOnFocusValidator: (String?) -> String = { s: String? ->
        // 失焦之后校验是否为空
        var error = ""
        s?.let {
            if (s.isBlank()) {
                isFirstNameValid = false
                error = ResourceUtils.getString(R.string.first_name_error)
            } else {
                isFirstNameValid = true
            }
        }
        firstName = s.toString()
        updateSubmitState()
        error
    }

    val lastNameValidator: (String?) -> String? = { s: String? ->
        lastName = s.toString()
        isLastNameValid = lastName.isNotBlank()
        updateSubmitState()
        null
    }

    val lastNameOnFocusValidator: (String?) -> String = { s: String? ->
        // 失焦之后校验是否为空
        var error = ""
        s?.let {
            if (s.isBlank()) {
                isLastNameValid = false
                error = ResourceUtils.getString(R.string.last_name_error)
            } else {
                isLastNameValid = true
            }
        }
        lastName = s.toString()
        updateSubmitState()
        error
    }

    val addressValidator: (String?) -> String? =
        { s: String? ->
            address = s.toString()
            isAddressValid = address.isNotBlank()
            updateSubmitState()
            null
        }

    val addressRuleValidator: (String?) -> String =
        { s: String? ->
            var error = ""
            s?.let {
                if (s.isBlank()) {
                    error = ResourceUtils.getString(R.string.address_error)
                    isAddressValid = false
                } else {
                    isAddressValid = true
                }
            }
            address = s.toString()
            updateSubmitState()
            error
        }

    val addressLevelRuleValidator: (String?) -> String? =
        { s: String? ->
            addressLevel = s.toString()
            isAddressLevelValid = addressLevel.isNotBlank()
            updateSubmitState()
            null
        }

    /**
     * This check applies only when the region enables address levels; otherwise it returns an
     * empty error without storing the text or updating the submit state.
     */
    val addressLevelValidator: (String?) -> String =
        { s: String? ->
            val error = if (BridgeManager.instance.config.getRegionConfig().isAddressLevelEnabled()) {
                addressLevel = s.toString()
                val levelInfo = s?.split("/")
                // The path must split into exactly max index plus one parts, with a non-blank last
                // part; with a max index of 2, "A/B/C" passes, while "A/B" and "A/B/" fail.
                val levelError = if (levelInfo != null &&
                    levelInfo.lastIndex == BridgeManager.instance.config.getRegionConfig().getAddressLevelMaxIndex() &&
                    levelInfo.last().isNotBlank()
                ) {
                    isAddressLevelValid = true
                    ""
                } else {
                    isAddressLevelValid = false
                    ResourceUtils.getString(R.string.enter_valid_country_region_city)
                }
                updateSubmitState()
                levelError
            } else {
                ""
            }
            error
        }

    /**
     * Apartment is optional, so no flag is kept, and the call only refreshes the submit state.
     */
    val apartmentValidator: (String?) -> String? =
        { s: String? ->
            apartment = s.toString()
            updateSubmitState()
            null
        }

    fun loadAddress(): LiveData<Resource<Address>> {
        return userRepo.getAddressFlow().asResource().asLiveData()
    }

    fun updateSubmitState() {
        var isValid = isPhoneValid && isEmailValid && isFirstNameValid &&
            isLastNameValid && isAddressValid && isAddressLevelValid

        // Zip counts only where the region requires it; elsewhere an empty or short zip still
        // allows submit.
        if (BridgeManager.instance.config.getRegionConfig().isZipRequired()) {
            isValid = isValid && isZipValid
        }
        // postValue may be called from any thread; the value reaches observers on the main thread,
        // and if several posts happen before that, only the last is delivered.
        submitEnabled.postValue(isValid)
    }

    fun submitAddress(): LiveData<Resource<Any>> {
        // Without address levels, a default level string from resources is split instead of user
        // input.
        val levelInfo = if (BridgeManager.instance.config.getRegionConfig().isAddressLevelEnabled()) {
            addressLevel
        } else {
            ResourceUtils.getString(R.string.default_address_level_content)
        }
        // Part 0 is not sent. Parts 1 and 2 become addressLevel1 and addressLevel2, so "A/B/C"
        // gives "B" and "C", and missing parts become empty strings; the country comes from the
        // region config.
        val levelList = levelInfo.split("/")

        val addressReq = AddressReq(
            givenName = "$firstName",
            familyName = "$lastName",
            tel = phone,
            email = email,
            addressLine1 = address,
            addressLine2 = apartment,
            addressLevel1 = levelList.getOrNull(1) ?: "",
            addressLevel2 = levelList.getOrNull(2) ?: "",
            country = BridgeManager.instance.config.getRegionConfig().getCountryCode(),
            postalCode = zip,
        )
        return editAddressRepo.updateAddress(addressReq).asResource().asLiveData()
    }
}
