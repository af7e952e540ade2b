/*
 * Drives a one-screen identity challenge in which the user enters an ID number, a date of birth,
 * or both, depending on the "challengeType" extra, and submits them to IdentityViewModel.
 * initViewBinding wires the fields, picker and verify button, and initData observes
 * viewModel.viewState. Each emitted IdentityState goes through handleIdentityResult, which maps
 * loading, error codes and a successful response onto loading UI, popups, toasts and
 * completeProcess. The date picker, the text watcher and the focus logic all depend on which of
 * the two fields are visible.
 */
package com.briretia.paylater.challenge

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseBindingActivity
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.setThrottleClickListener as clickWithTrigger
import com.briretia.core.utils.ResourceUtils.getString as getResString
import com.briretia.core.utils.gone
import com.briretia.core.utils.visible
import com.briretia.core.utils.setVisible as visibleOrGone
import com.briretia.core.view.CommonPopup
import com.briretia.core.view.showAccountBlockPopup
import com.briretia.moudle.credit.ui.AACField
import com.briretia.moudle.credit.ui.TimePickerDialog
import app.paylater.binding.ActivityChallengeIdentityBinding
import com.blankj.utilcode.util.KeyboardUtils
import proto.ActionOuterClass
import proto.EventOuterClass
import proto.Page

/**
 * Routed screen whose inputs arrive through extras: token, scenario, user_input_mobileNumber and
 * challengeType.
 */
@Route(path = "/path/ChallengeIdentityActivity")
class ChallengeIdentityActivity : BaseBindingActivity<ActivityChallengeIdentityBinding>() {
    /**
     * Read once on first access and defaults to an empty string, so later writes to extras under
     * "token" do not change this value.
     */
    val token: String by lazy {
        extras.getString("token", "")
    }
    val scenario: String by lazy {
        extras.getString("scenario", "")
    }
    private val userInputMobileNumber: String by lazy {
        extras.getString("user_input_mobileNumber", "")
    }
    private val viewModel by viewModels<IdentityViewModel>()
    /**
     * Built on first access and stays null if the lifecycle is not yet CREATED at that moment,
     * which is why every use goes through a safe call.
     */
    private val timePickerDialog by lazy {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            TimePickerDialog(this@ChallengeIdentityActivity)
        } else {
            null
        }
    }

    override val analyticsPage: AnalyticsPage
        get() = AnalyticsPage(Page.PageName.IDVerification)

    override fun getLayoutId(): Int = R.layout.activity_challenge_identity

    /**
     * On API 23 and above it sets dark status-bar icons; below that only the stable-layout flag is
     * set. Both paths make the status bar transparent.
     */
    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    /**
     * Observation is tied to this activity's lifecycle, so states are delivered only while it is
     * started.
     */
    override fun initData() {
        viewModel.viewState.observe(this) {
            handleIdentityResult(it)
        }
    }

    /**
     * A single state can carry loading, an error and a response together, and each part is handled
     * independently in that order.
     */
    private fun handleIdentityResult(result: IdentityState?) {
        result ?: return
        // Besides showing the loader, this hides the keyboard from the ID field, posted to the UI
        // thread.
        if (result.isLoading) {
            LoadingUtils.showLoading(this)
            runOnUiThread {
                scrollToIdField()
            }
        }

        // The error wrapper is consumed once, so a re-delivered state such as after rotation does
        // not show the popup or toast a second time.
        result.error?.let {
            if (it.hasBeenHandled) return@let
            // The payload is read as a Triple of throwable, error code and message; only the code
            // and the message are used below.
            val error = it.getContentIfNotHandled() as Triple<Throwable?, String?, String?>?
            error?.run {
                LoadingUtils.hideLoading(this@ChallengeIdentityActivity)
                trackErrorEvent(false, this.second, this.third)
                val errorMessage = this.third ?: "Unknown Http request error"
                // Each branch first hides the loader and records a failure event carrying the code
                // and message; only the message falls back to a default text.
                when (this.second) {
                    "ACCOUNT_VERIFY_FAIL_BLOCK" -> {
                        // The block popup gets an empty title and the raw message, and the screen
                        // finishes when the popup's action fires.
                        showAccountBlockPopup(this@ChallengeIdentityActivity, "", this.third) {
                            finish()
                        }
                    }
                    "IMPROPER_OPERATION" -> {
                        // Non-cancelable and confirm-only, so the user can leave this state only
                        // through completeProcess(false).
                        CommonPopup.Builder(this@ChallengeIdentityActivity)
                            .setContent(errorMessage)
                            .setPositiveText(getResString(R.string.ok))
                            .setShowNegative(false)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setTrackName("ExceedMaxTry")
                            .setPositiveAction { completeProcess(false) }
                            .show(this@ChallengeIdentityActivity)
                    }
                    "IVS_ACCOUNT_BLOCK" -> {
                        CommonPopup.Builder(this@ChallengeIdentityActivity)
                            .setContent(errorMessage)
                            .setPositiveText(getResString(R.string.ok))
                            .setShowNegative(false)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setTrackName("ExceedMaxTry")
                            .setPositiveAction { completeProcess(false) }
                            .show(this@ChallengeIdentityActivity)
                    }
                    else -> {
                        ToastUtils.showToast(errorMessage, ToastType.FAIL)
                    }
                }
            }
        }

        // Success path: the loader is hidden, a success toast is shown, and the response content
        // is written into extras under "token" before completeProcess(true).
        result.response?.let {
            LoadingUtils.hideLoading(this@ChallengeIdentityActivity)
            ToastUtils.showToast(getString(R.string.identity_verified), ToastType.SUC)
            // store token
            extras.putString("token", it.peekContent())
            completeProcess(true)
        }
    }

    private fun scrollToIdField() {
        dataBinding.identityNumber.let { field ->
            KeyboardUtils.hideSoftInput(field)
        }
    }

    /**
     * The clicked view is ignored, and a click always opens the picker.
     */
    private fun onFieldClickShowPicker(showPickerBlock: (Boolean) -> Unit, v: View) {
        showPickerBlock(true)
    }

    /**
     * Focus is requested before the keyboard is shown so the keyboard targets this field's edit
     * text.
     */
    private fun requestFocusAndShowKeyboard(field: AACField) {
        with(field) {
            requestFocus()
            KeyboardUtils.showSoftInput(editTextView)
        }
    }

    private fun showPickerDelayed(showPickerBlock: (Boolean) -> Unit) {
        showPickerBlock(true)
    }

    /**
     * Ordering matters: the view model receives flowType and referenceId before it is bound, and
     * the field visibility set at the end decides the initial focus and picker behaviour.
     */
    override fun initViewBinding(binding: ActivityChallengeIdentityBinding) {
        // init viewmodel
        viewModel.flowType = scenario
        viewModel.referenceId = userInputMobileNumber
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(this)
        // init top bar
        binding.topBar.run {
            setBackClickListener {
                onBackPressed()
            }
        }
        // The switch link is shown only when another verification method exists.
        binding.tvSwitch.run {
            visibleOrGone(hasOtherVerifyMethod())
            clickWithTrigger {
                Analytics.track(ActionOuterClass.Action.OtherMethodClick)
                switchVerifyMethod()
            }
        }
        // Shared by both fields. Only visible fields count, so with just the DOB shown, an empty
        // hidden ID field does not block it. If no field is visible the result is false.
        val afterTextChangedBlock: (Editable) -> Unit = {
            var allFieldInputed = true
            val activeFields = arrayOf(binding.identityNumber, binding.identityDob).mapNotNull {
                val fieldVisible = it.visibility == View.VISIBLE
                if (fieldVisible) {
                    allFieldInputed = allFieldInputed && it.text.isNotBlank()
                }
                if (fieldVisible) {
                    it
                } else null
            }
            viewModel.setLoading(activeFields.isNotEmpty() && allFieldInputed)
        }
        binding.identityNumber.setAfterTextChanged(afterTextChangedBlock)
        binding.identityDob.setAfterTextChanged(afterTextChangedBlock)
        binding.identityNumber.run {
            // Assigning the array replaces any existing filters, leaving upper-casing plus the
            // app-provided ID filter.
            editTextView.filters = arrayOf(InputFilter.AllCaps(), BridgeManager.instance.getAppService().getIdNumberInputFilter())
        }
        binding.identityDob.run {
            // Long-press is disabled so the date is entered through the picker rather than pasted.
            editTextView.isLongClickable = false
        }
        // True opens the picker and false dismisses it if it is showing; the same block serves
        // focus changes, clicks and the delayed auto-open.
        val showPicker: (Boolean) -> Unit = {
            if (it) {
                binding.identityNumber.clearInputFocus()
                KeyboardUtils.hideSoftInput(binding.identityDob)
                timePickerDialog?.setListener(object : TimePickerDialog.PickerListener {
                    override fun onDateSelected(
                        year: Int,
                        monthOfYear: Int,
                        dayOfMonth: Int
                    ) {
                        // Writes day/month/year with two-digit padding, so day 5, month 3, year
                        // 1990 becomes "05/03/1990".
                        binding.identityDob.editTextView.setText("${String.format("%02d", dayOfMonth)}/${String.format("%02d", monthOfYear)}/$year")
                    }

                    override fun onDismiss() {
                    }
                })
                // These stay at zero unless the current text parses cleanly.
                var year = 0
                var month = 0
                var day = 0
                // Prefill the picker from the date already entered as day/month/year
                runCatching {
                    // Digit runs are taken as day, month, year, so "05/03/1990" gives day 5, month
                    // 3, year 1990. Any count other than three, or a number too large for Int,
                    // leaves all three at zero.
                    val pickeredDOB = Regex("\\d+").findAll(binding.identityDob.text, 0).toList()
                    pickeredDOB.run {
                        if (size == 3) {
                            runCatching {
                                year = get(2).value.toInt()
                                month = get(1).value.toInt()
                                day = get(0).value.toInt()
                            }
                        }
                    }
                }
                // Zeros mean nothing was parsed, so the picker keeps its own default date.
                if (year + month + day > 0) { timePickerDialog?.setDate(year, month, day) }
                timePickerDialog?.show(this@ChallengeIdentityActivity)
            } else {
                timePickerDialog?.let {
                    if (it.isShow()) {
                        it.dismiss()
                    }
                }
            }
        }
        binding.identityDob.setOnFocusChanged(showPicker)
        binding.identityDob.setEditTextClickListener {
            onFieldClickShowPicker(showPicker, it)
        }
        // Trimmed text from both fields is sent even if a field is hidden, and nothing is sent
        // when the challengeType extra is absent.
        binding.btnVerify.clickWithTrigger {
            Analytics.track(ActionOuterClass.Action.VerifyClick)
            val idNumber = binding.identityNumber.text.trim().toString()
            val dob = binding.identityDob.text.trim().toString()
            extras.getString("challengeType")?.apply {
                viewModel.verify(this, idNumber, dob, token)
            }
        }
        // Matching ignores case. An unknown or missing type leaves both fields at their layout
        // visibility.
        val challengeType = extras.getString("challengeType")
        if ("IC_NUMBER".equals(challengeType, ignoreCase = true)) {
            binding.identityNumber.visible()
            binding.identityDob.gone()
        } else if ("IVS_DOB".equals(challengeType, ignoreCase = true)) {
            binding.identityNumber.gone()
            binding.identityDob.visible()
        } else if ("IVS_IC_DOB".equals(challengeType, ignoreCase = true)) {
            binding.identityNumber.visible()
            binding.identityDob.visible()
        }
        // The 100 ms delay lets layout settle before focus and keyboard are requested.
        if (binding.identityNumber.visibility == View.VISIBLE) {
            binding.identityNumber.postDelayed({ requestFocusAndShowKeyboard(binding.identityNumber) }, 100)
        } else {
            KeyboardUtils.hideSoftInput(binding.identityNumber)
        }
        // When only the date field is visible, the picker opens automatically after the same
        // delay.
        if (binding.identityNumber.visibility == View.GONE && binding.identityDob.visibility == View.VISIBLE) {
            binding.identityDob.postDelayed({ showPickerDelayed(showPicker) }, 100)
        }
    }

    /**
     * Restores the ID text after super so this value is the one left in the field.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        dataBinding.identityNumber.editTextView.setText(savedInstanceState.getString("idNumber"))
    }

    /**
     * Only the ID number is saved; the date field text is not.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("idNumber", dataBinding.identityNumber.text)
        super.onSaveInstanceState(outState)
    }

    /**
     * The success flag only chooses the Success or Failure status; in this class it is always
     * called with false.
     */
    fun trackErrorEvent(success: Boolean, errorCode: String?, errorMsg: String?) {
        Analytics.track(
            action = ActionOuterClass.Action.ErrorDialogConfirm,
            statusMessage = AnalyticsStatusMessage(
                status = if (success) {
                    EventOuterClass.StatusMessage.Status.Success
                } else {
                    EventOuterClass.StatusMessage.Status.Failure
                },
                message = errorMsg,
                code = errorCode
            )
        )
    }
}
