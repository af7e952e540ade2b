/*
 * Collects a user's name, identity number, birth date and email into the view model's
 * personal-info object and moves on to identity verification. initViewBinding binds that object to
 * the layout and sets up input filters, the date picker and two callbacks. nextCondition validates
 * the fields, and confirmAction checks the email remotely before submitting. onStart fills the
 * fields once from intent extras. personalInfo and the selected date are shared with
 * DatePickerListener, and personalInfo must exist in the LiveData before first use.
 */
package com.briretia.moudle.credit.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.network.Payment
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.network.vo.onError as doOnFailed
import com.briretia.core.network.vo.onLoading as doOnLoading
import com.briretia.core.network.vo.onSuccess as doOnSuccess
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.NameInputFilter
import com.briretia.moudle.credit.ui.viewmodel.ImproveInfoViewModel
import com.briretia.paylater.utils.setDotsVisible
import com.apaylater.android.R
import app.paylater.databinding.ImproveInfoBinding as ActivityPersonalInformationEditBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.EventOuterClass
import proto.Page
import timber.log.Timber

@Route(path = "/app/personalInformationEditActivity")
class PersonalInformationEditActivity : CreditBaseActivity<ActivityPersonalInformationEditBinding>() {
    /**
     * Resolved lazily, so the view model is created only on first access, which happens during
     * binding.
     */
    private val personalInfoLiveData by lazy { viewModel.personalInfoViewModel }

    /**
     * The non-null assertion means the LiveData must already hold a value the first time this is
     * read, or it throws. The reference is cached from then on.
     */
    private val personalInfo by lazy { personalInfoLiveData.value!! }

    private val viewModel: ImproveInfoViewModel by viewModels()

    /**
     * Last date picked in the dialog, written by DatePickerListener. Zero means nothing has been
     * picked in this activity instance.
     */
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0
    /**
     * Guards the one-time prefill in onStart against later restarts.
     */
    private var prefilled = false

    override fun getPageInfo(): AnalyticsPage {
        return AnalyticsPage(Page.PageName.PersonalInfoAdd, null)
    }

    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        setImmersiveStatusBar(true)
        // A transparent status bar with the light-status-bar flag draws dark icons over the page
        // background.
        window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)

        return false
    }

    /**
     * A missing extra, or one that is not a Payment, leaves personalInfo unchanged.
     */
    override fun prefillFromPayment() {
        (intent.getSerializableExtra("payment") as? Payment)?.let {
            val payment = it
            personalInfo.apply {
                this.name = payment.fullName
                this.email = payment.email
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_personal_information_edit

    /**
     * This runs every time the activity becomes visible, but the prefill below is done only on the
     * first start. Non-empty values from the extra are applied and the fields are filled from
     * personalInfo once, so later starts keep what the user typed.
     */
    override fun onStart() {
        super.onStart()
        if (prefilled) return
        prefilled = true
        // Any other type or a missing extra skips straight to filling the fields from personalInfo
        // as it stands.
        val obj = intent.getSerializableExtra("user_info_for_bury_point")
        if (obj is UserInfoForBuryPoint) {
            val info = obj.userInfo
            if (info != null) {
                info.fullName?.let {
                    if (it.isNotEmpty()) {
                        personalInfo.name = info.fullName
                    }
                }
                info.dateOfBirth?.let {
                    if (it.isNotEmpty()) {
                        personalInfo.birthDate = info.dateOfBirth
                    }
                }
                info.email?.let {
                    if (it.isNotEmpty()) {
                        personalInfo.email = info.email
                    }
                }
            }
        }

        // Runs whether or not the extra supplied anything, so values from prefillFromPayment or
        // the view model also appear.
        binding.fieldOne.editTextView.setText(personalInfo.name)
        binding.fieldTwo.editTextView.setText(personalInfo.identityNumber)
        binding.fieldThree.editTextView.setText(personalInfo.birthDate)
        binding.fieldFour.editTextView.setText(personalInfo.email)

        // All four handlers see the prefilled values before updateConfirmState runs, so the
        // confirm state matches what is shown.
        personalInfo.nameValidator(personalInfo.name)
        personalInfo.identityHandler(personalInfo.identityNumber)
        personalInfo.dateValueHandler(personalInfo.birthDate)
        personalInfo.emailFormatHandler(personalInfo.email)
        personalInfo.updateConfirmState()
    }

    override fun initViewBinding(viewBinding: ActivityPersonalInformationEditBinding) {
        viewBinding.progressToolbar.setBackClickListener {
            finish()
        }
        viewBinding.setViewModel(viewModel)
        viewBinding.setViewData(personalInfo)

        viewModel.autoFillEmail()
        // Tapping the background moves focus to the root, clears it from every input and hides the
        // keyboard. Any exception here is printed, not thrown.
        viewBinding.root.setOnClickListener {
            viewBinding.root.requestFocus()
            viewBinding.fieldOne.editTextView.clearFocus()
            viewBinding.fieldTwo.editTextView.clearFocus()
            viewBinding.fieldFour.editTextView.clearFocus()
            viewBinding.fieldThree.editTextView.clearFocus()
            try {
                (this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
                    this.hideSoftInputFromWindow(
                        viewBinding.root.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Long click is turned off so the birth date is not edited through the text selection
        // menu. Dates arrive through the picker.
        viewBinding.fieldThree.editTextView.isLongClickable = false
        viewBinding.fieldThree.setEditTextClickListener {
            viewBinding.fieldOne.editTextView.clearFocus()
            viewBinding.fieldTwo.editTextView.clearFocus()
            viewBinding.fieldFour.editTextView.clearFocus()
            val dateDialog = TimePickerDialog(this).apply {
                setListener(DatePickerListener(viewBinding, this@PersonalInformationEditActivity))
            }
            // The dialog is preset only when a full date was picked earlier in this instance. For
            // example, after picking 5/3/1990 it reopens there. A birth date from the extra does
            // not preset it.
            if (selectedYear > 0 && selectedMonth > 0 && selectedDay > 0) {
                dateDialog.setDate(selectedYear, selectedMonth, selectedDay)
            }
            dateDialog.show(this)
        }
        // The identity number is forced to upper case and capped at 9 characters, so typing
        // s1234567d gives S1234567D.
        viewBinding.fieldOne.editTextView.filters = arrayOf(NameInputFilter())
        viewBinding.fieldTwo.editTextView.filters =
            arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(9))

        // All four updateFieldWarning calls run before the result is combined, so every invalid
        // field shows its warning at once. The name check uses isNullOrBlank, so a whitespace-only
        // warning counts as none.
        personalInfo.nextCondition = {
            val name = viewBinding.fieldOne.updateFieldWarning(
                personalInfo.name,
                personalInfo.nameValidator
            )
            val finNumber = viewBinding.fieldTwo.updateFieldWarning(
                personalInfo.identityNumber,
                personalInfo.identityHandler
            )
            val dob = viewBinding.fieldThree.updateFieldWarning(
                personalInfo.birthDate,
                personalInfo.dateValueHandler
            )
            val email = viewBinding.fieldFour.updateFieldWarning(
                personalInfo.email,
                personalInfo.emailFormatHandler
            )

            // valid only when no field shows a warning
            name.isNullOrBlank() && finNumber.isNullOrEmpty() && dob.isNullOrEmpty() && email.isNullOrEmpty()
        }
        // Verifies the text currently in the email field inside a lifecycle-bound coroutine. On
        // failure the message appears on the email field and the submit button is disabled.
        personalInfo.confirmAction = {
            lifecycleScope.launch {
                viewModel.verifyEmail(binding.fieldFour.text)
                    .doOnLoading {
                        LoadingUtils.showLoading(this@PersonalInformationEditActivity)
                    }
                    .doOnSuccess {
                        LoadingUtils.hideLoading(this@PersonalInformationEditActivity)
                        submitPersonalInfo()
                    }
                    .doOnFailed { _, _, message ->
                        LoadingUtils.hideLoading(this@PersonalInformationEditActivity)
                        binding.fieldFour.setError(message)
                        binding.submitButton.isEnabled = false
                    }
                    .collect()
            }
        }
        viewBinding.fieldOne.setDotsVisible("fullName")
        viewBinding.fieldTwo.setDotsVisible("finNo")
        viewBinding.fieldFour.setDotsVisible("emailAddress")
    }

    private fun submitPersonalInfo() {
        personalInfo.apply {
            // Trims only the name. For example, "  Ann Lee " becomes "Ann Lee", and null stays
            // null.
            this.name = this.name?.trim()
        }

        // Posts the same object back, so observers receive it on the main thread later.
        personalInfoLiveData.postValue(personalInfo)

        Analytics.track(
            ActionOuterClass.Action.NextClickResult,
            statusMessage = AnalyticsStatusMessage(EventOuterClass.StatusMessage.Status.Success)
        )
        Timber.d("navigator " + "/path/verifyIdentity")
        // Forwards the bury-point extra and the From string unchanged, navigating from whatever
        // activity is on top.
        ARouter.getInstance().build("/path/verifyIdentity")
            .withSerializable("user_info_for_bury_point", intent.getSerializableExtra("user_info_for_bury_point"))
            .withString("From", intent.getStringExtra("From"))
            .navigation(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
    }

    /**
     * As a nested class it can write the activity's private selected date fields directly.
     */
    class DatePickerListener(val binding: ActivityPersonalInformationEditBinding, private val activity: PersonalInformationEditActivity) : TimePickerDialog.PickerListener {
        @SuppressLint("SetTextI18n")
        override fun onDateSelected(year: Int, m: Int, day: Int) {
            // Writes day/month/year without zero padding, with the month exactly as the dialog
            // passes it, for example 5/3/1990.
            binding.fieldThree.editTextView.setText("$day/$m/$year")
            activity.selectedYear = year
            activity.selectedMonth = m
            activity.selectedDay = day
        }

        /**
         * Shows the birth-date warning after the dialog closes. It is skipped while birthDate is
         * null, so an untouched field gets no warning.
         */
        override fun onDismiss() {
            activity.personalInfo.apply {
                if (this.birthDate != null) {
                    binding.fieldThree.updateFieldWarning(this.birthDate, this.dateValueHandler)
                }
            }
        }
    }
}
