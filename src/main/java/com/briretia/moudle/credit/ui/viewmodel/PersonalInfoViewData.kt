/*
 * Holds the personal-information form state and validates it field by field. Each handler lambda
 * takes a field's text, stores it, sets that field's validity flag and returns an error message or
 * an empty string. It then recomputes validState, which turns true only when name, NRIC, birth
 * date and email are all present and flagged valid. The phone and email change handlers instead
 * drive contactValid and report errors only after onConfirmClick. Next clicks pass through an
 * actor that checks nextCondition, runs confirmAction and then submits the collected values
 * through the repository.
 */
package com.briretia.moudle.credit.ui.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.MyInfo
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.utils.EmailPattern
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.R
import com.briretia.paylater.moudle.credit.data.PersonalInfoRepo
import com.blankj.utilcode.util.StringUtils
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import proto.ActionOuterClass

class PersonalInfoViewData(
    private val personalInfoRepo: PersonalInfoRepo,
) {

    // user input options
    private var nameValid = false
    private var identityValid = false
    private var birthDateValid = false
    private var emailValid = false
    /**
     * Set by onConfirmClick; until then emailChangeHandler and phoneChangeHandler return an empty
     * string whatever the input.
     */
    private var submitted = false
    private var nextClicked = false

    /**
     * Raw text last passed to the handlers. updateValidState checks these for presence, while the
     * flags above hold the outcome of each field's checks.
     */
    var name: String? = null
    var identityNumber: String? = null
    var birthDate: String? = null
    var email: String? = null
    private var phone: String? = null

    // what MyInfo gave, shown on the confirmation page
    val myInfo = MutableLiveData<MyInfo>()
    var uinfin: String? = null
    var dateOfBirth: String? = null
    var birthDay = 0
    var birthMonth = 0
    var birthYear = 0
    var sex: String? = null
    var nationality: String? = null
    var passType: String? = null
    var passStatus: String? = null
    var passExpiryDate: String? = null
    var registeredAddress: String? = null
    var aliasName: String? = null
    var hanyuPinyinName: String? = null
    var hanyuPinyinAliasName: String? = null
    var marriedName: String? = null
    var residentialStatus: String? = null
    var birthCountry: String? = null
    /**
     * Delegates to the private phone property, so reads and writes go straight to it, but a write
     * here does not call updateContactState.
     */
    var mobileNumber: String? by this::phone
    val employmentSector = MutableLiveData<String?>()
    val homeAddress = MutableLiveData<String?>()
    val agreementChecked = MutableLiveData(false)

    /**
     * Day, month and year last parsed by dateValueHandler for the age check; all stay 0 until a
     * date parses.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0

    val nameChangeHandler: (String?) -> String = { value ->
        this.name = value
        if (value.isNullOrBlank()) {
            nameValid = false
            StringUtils.getString(R.string.personal_info_name_null_tip)
        } else {
            nameValid = true
            ""
        }.also {
            updateValidState()
        }
    }

    /**
     * Same steps as nameChangeHandler: stores the value, flags null or blank as invalid with the
     * empty-name message, otherwise returns an empty string.
     */
    val nameValidator: (String?) -> String = { value ->
        this.name = value
        if (value.isNullOrBlank()) {
            nameValid = false
            StringUtils.getString(R.string.personal_info_name_null_tip)
        } else {
            nameValid = true
            ""
        }.also {
            updateValidState()
        }
    }

    /**
     * Null or empty text, a value not matching S, T, F or G plus seven digits plus an upper-case
     * letter, and a failing checksum all give the same identity_number_error message. The regex
     * runs first, so the checksum only ever sees nine characters with digits at positions 1 to 7.
     */
    val identityHandler: (String?) -> String = { value ->
        identityNumber = value
        if (value.isNullOrEmpty()) {
            identityValid = false
            StringUtils.getString(R.string.identity_number_error)
        } else {
            val regExp = "^[STFG]\\d{7}[A-Z]$".toRegex()
            if (regExp.matches(value) && isNricChecksumValid(value)) {
                identityValid = true
                ""
            } else {
                identityValid = false
                StringUtils.getString(R.string.identity_number_error)
            }
        }.also {
            updateValidState()
        }
    }

    /**
     * Presence check only: any non-empty value counts as valid here.
     */
    val identityFormHandler: (String?) -> String = { value ->
        identityNumber = value
        if (value.isNullOrEmpty()) {
            identityValid = false
            StringUtils.getString(R.string.identity_number_error)
        } else {
            identityValid = true
            ""
        }.also {
            updateValidState()
        }
    }

    /**
     * Check letters indexed by the weighted sum modulo 11; this table serves prefixes S and T, the
     * next one F and G.
     */
    private val nricCheckLettersST = charArrayOf('J', 'Z', 'I', 'H', 'G', 'F', 'E', 'D', 'C', 'B', 'A')

    private val nricCheckLettersFG = charArrayOf('X', 'W', 'U', 'T', 'R', 'Q', 'P', 'N', 'M', 'L', 'K')

    /**
     * Presence check only, with no parsing or age limit.
     */
    val dateHandler: (String?) -> String = { dob ->
        birthDate = dob
        if (dob.isNullOrEmpty()) {
            birthDateValid = false
            StringUtils.getString(R.string.personal_info_date_null_tip)
        } else {
            birthDateValid = true
            ""
        }.also {
            updateValidState()
        }
    }

    val dateValueHandler: (String?) -> String = { dob ->
        birthDate = dob
        if (dob.isNullOrEmpty()) {
            birthDateValid = false
            StringUtils.getString(R.string.personal_info_date_null_tip)
        } else {
            // an unparsable date keeps the previously parsed values
            kotlin.runCatching {
                // Expects three slash-separated numbers in day, month, year order. If a later part
                // fails to parse, the parts already assigned keep their new values.
                dob.split("/").let {
                    this.day = it[0].toInt()
                    this.month = it[1].toInt()
                    this.year = it[2].toInt()
                }
            }

            // The current year is reduced by one until the birthday has passed this year. If no
            // date has parsed, this.year is 0 and the difference is about the current year.
            val (up, down) = BridgeManager.instance.config.ageLimit
            Calendar.getInstance().let { cal ->
                val year = cal.get(Calendar.YEAR) - if (cal.get(Calendar.MONTH) + 1 < this.month ||
                    (cal.get(Calendar.MONTH) + 1 == this.month && cal.get(Calendar.DAY_OF_MONTH) < this.day)
                ) 1 else 0
                if (year - this.year < up) {
                    birthDateValid = false
                    ResourceUtils.getString(R.string.personal_info_date_above_age, up)
                } else if (year - this.year > down) {
                    birthDateValid = false
                    ResourceUtils.getString(R.string.personal_info_date_under_age, down)
                } else {
                    birthDateValid = true
                    ""
                }
            }
        }.also {
            updateValidState()
        }
    }

    /**
     * Unlike emailHandler, this also requires the text to match EmailPattern before setting
     * emailValid.
     */
    val emailFormatHandler: (String?) -> String = { value ->
        email = value
        if (value.isNullOrEmpty()) {
            emailValid = false
            StringUtils.getString(R.string.email_empty_error)
        } else {
            if (!EmailPattern.matcher(value).matches()) {
                emailValid = false
                StringUtils.getString(R.string.email_invalid)
            } else {
                emailValid = true
                ""
            }
        }.also {
            updateValidState()
        }
    }

    /**
     * Leaves emailValid and validState untouched; it only refreshes contactValid and, after
     * submission, returns an error text.
     */
    val emailChangeHandler: (String?) -> String = { value ->
        email = value
        updateContactState()
        if (submitted) {
            if (value.isNullOrEmpty()) {
                StringUtils.getString(R.string.email_empty_error)
            } else if (!EmailPattern.matcher(value).matches()) {
                StringUtils.getString(R.string.email_invalid)
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * Presence check only; format is not tested.
     */
    val emailHandler: (String?) -> String = { value ->
        email = value
        if (value.isNullOrEmpty()) {
            emailValid = false
            StringUtils.getString(R.string.email_empty_error)
        } else {
            emailValid = true
            ""
        }.also {
            updateValidState()
        }
    }

    /**
     * Error text after submission requires eight digits starting with 8 or 9, for example
     * 81234567.
     */
    val phoneChangeHandler: (String?) -> String = { value ->
        phone = value
        updateContactState()
        if (submitted) {
            if (value.isNullOrEmpty()) {
                StringUtils.getString(R.string.personal_info_phone_null_tip)
            } else if (!Regex("^[89]\\d{7}$").matches(value)) {
                StringUtils.getString(R.string.personal_info_contact_mobile_error_tip)
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * Posted rather than set, so the handlers can run off the main thread; observers see the value
     * later on the main thread.
     */
    val validState = MutableLiveData(false)

    val contactValid = MutableLiveData(false)
    /**
     * These callbacks default to doing nothing or returning false, so next and confirm clicks have
     * no effect until they are assigned.
     */
    var confirmAction: () -> Unit = { }
    var nextCondition: () -> Boolean = { false }
    private var confirmCondition: () -> Unit = { }
    var confirmClickAction: () -> Unit = { }
    var phoneCondition: () -> Boolean = { false }

    private val job = Job()

    fun onConfirmClick(view: View?) {
        Analytics.track(ActionOuterClass.Action.ConfirmClick)
        // Set before the phoneCondition check, so later phone and email edits show errors even
        // when this click goes no further.
        submitted = true
        if (phoneCondition()) {
            confirmClickAction()
        }
    }

    private fun onNextClick() {
        nextClicked = true
        Analytics.track(ActionOuterClass.Action.NextClick)
        // confirmAction runs before the submit, and neither runs while nextCondition returns
        // false.
        if (nextCondition()) {
            confirmAction()
            submitPersonalInfo()
        }
    }

    private fun updateValidState() {
        // Any missing field forces false without consulting the flags.
        if (name.isNullOrBlank() ||
            identityNumber.isNullOrEmpty() ||
            birthDate.isNullOrEmpty() ||
            email.isNullOrEmpty()
        ) {
            validState.postValue(false)
        } else {
            updateConfirmState()
        }
    }

    fun updateConfirmState() {
        // Reads only the flags, so a caller outside the handlers gets the verdict from each
        // field's last check.
        if (nameValid && identityValid && birthDateValid && emailValid) {
            validState.postValue(true)
        } else {
            validState.postValue(false)
        }
    }

    private fun updateContactState() {
        // Only presence counts here; the format checks live in the change handlers' returned
        // messages.
        if (phone.isNullOrBlank() || email.isNullOrBlank()) {
            contactValid.postValue(false)
        } else {
            contactValid.postValue(true)
        }
    }

    /**
     * Multiplies positions 1 to 7 by 2, 7, 6, 5, 4, 3, 2 and looks up sum mod 11 in the prefix's
     * table. For S1234567D the sum is 2+14+18+20+20+18+14 = 106, and 106 mod 11 = 7.
     * nricCheckLettersST[7] is 'D', so the value passes.
     */
    private fun isNricChecksumValid(nric: String): Boolean {
        // 获取前七位数字，直接将字符转成数字
        var sum = 0
        for (i in nric.indices) {
            val weight = when (i) {
                1 -> 2
                2 -> 7
                3 -> 6
                4 -> 5
                5 -> 4
                6 -> 3
                7 -> 2
                else -> continue
            }
            val digit = nric[i].toString().toInt()
            sum += digit * weight
        }
        if (nric[0] == 'T' || nric[0] == 'G') {
            // Prefixes T and G add 4 to the sum before the modulo.
            sum += 4
        }

        val index = sum % 11
        val checkChar = if (nric[0] == 'S' || nric[0] == 'T') {
            nricCheckLettersST[index]
        } else if (nric[0] == 'F' || nric[0] == 'G') {
            nricCheckLettersFG[index]
        } else {
            // For any other prefix, checkChar holds the Int 0, so the "is Char" test below returns
            // false.
            0
        }

        // Requires at least nine characters; identityHandler guarantees this through its regex.
        val lastChar = nric[8]
        return checkChar is Char && lastChar == checkChar
    }

    // handles next clicks one at a time, ignoring clicks for 600 ms after each one
    private var eventActor: SendChannel<View> = CoroutineScope(Dispatchers.Main + job).actor(Dispatchers.Main) {
        // Each click is handled to completion, followed by a 600 ms pause, before the next one is
        // received.
        for (view in channel) {
            onNextClick()
            delay(600)
        }
    }

    fun sendEvent(view: View?) {
        view?.let {
            // trySend never suspends. The actor's default rendezvous channel accepts a click only
            // while the loop waits in receive, so clicks arriving during onNextClick or the delay
            // fail and are dropped.
            eventActor.trySend(it)
        }
    }

    private val infoType = "personalInfo"

    private var optionOne = MutableLiveData<String>()
    private var optionTwo = MutableLiveData<String>()

    private fun submitPersonalInfo() {
        // Reads the fields at click time: the name is trimmed, the other values are sent as
        // stored, and source is always "MANUALLY".
        personalInfoRepo.submit(
            ApplicationInfo(
                fullName = this.name?.trim(),
                nric = this.identityNumber,
                dateOfBirth = this.birthDate,
                personalEmail = this.email,
                employmentStatus = optionOne.value,
                salaryRange = optionTwo.value,
                source = "MANUALLY"
            ),
        )
    }
}
