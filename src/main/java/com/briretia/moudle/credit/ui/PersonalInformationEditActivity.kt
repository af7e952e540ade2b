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
import com.briretia.core.analytics.AnalyticsEventStatus
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.network.vo.onError as doOnFailed
import com.briretia.core.network.vo.onLoading as doOnLoading
import com.briretia.core.network.vo.onSuccess as doOnSuccess
import com.briretia.core.utils.NameInputFilter
import com.briretia.core.utils.cancelProgressDialog
import com.briretia.core.utils.showProgressDialog
import com.briretia.moudle.credit.ui.viewmodel.PersonalInfoViewModel
import com.briretia.paylater.moudle.kyc.personalinfo.ui.view.TimePickerDialog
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
    private val personalInfoLiveData by lazy { viewModel.infoSource }

    /**
     * Read once on first access and reused after that. It throws if infoSource holds no value yet,
     * so the view model must fill it before any of the methods below run.
     */
    private val personalInfo by lazy { personalInfoLiveData.value!! }

    private val viewModel: PersonalInfoViewModel by viewModels()

    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0

    override fun getPageInfo(): AnalyticsPage {
        return AnalyticsPage(Page.PageName.PersonalInfoAdd, null)
    }

    override fun initWindow(savedInstanceState: Bundle?): Boolean {
        setFullScreenMode(true)
        // Dark status bar icons over the transparent bar set below.
        window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)

        return false
    }

    override fun prefillFromPayment() {
        (intent.getSerializableExtra("payment") as? Payment)?.let {
            val payment = it
            personalInfo.apply {
                this.fullName = payment.fullName
                this.email = payment.email
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_personal_information_edit

    /**
     * This runs every time the activity becomes visible, not just once. Non-empty values from the
     * extra are applied again and the fields are re-filled from personalInfo each time.
     */
    override fun onStart() {
        super.onStart()
        val obj = intent.getSerializableExtra("user_info_for_bury_point")
        if (obj is UserInfoForBuryPoint) {
            val info = obj.userInfo
            if (info != null) {
                info.fullName?.let {
                    // An empty string is skipped so it never clears a value that is already set.
                    if (it.isNotEmpty()) {
                        personalInfo.fullName = info.fullName
                    }
                }
                info.dateOfBirth?.let {
                    if (it.isNotEmpty()) {
                        personalInfo.dob = info.dateOfBirth
                    }
                }
                info.email?.let {
                    if (it.isNotEmpty()) {
                        personalInfo.email = info.email
                    }
                }
            }
        }

        binding.name.editTextView.setText(personalInfo.fullName)
        binding.nric.editTextView.setText(personalInfo.finNumber)
        binding.editPersonDOB.editTextView.setText(personalInfo.dob)
        binding.email.editTextView.setText(personalInfo.email)

        // Computes the starting warnings from the prefilled values before the user edits anything.
        personalInfo.warnFullName(personalInfo.fullName)
        personalInfo.warnFinNumber(personalInfo.finNumber)
        personalInfo.warnDob(personalInfo.dob)
        personalInfo.warnEmail(personalInfo.email)
        personalInfo.initInputManager()
    }

    override fun initViewBinding(viewBinding: ActivityPersonalInformationEditBinding) {
        viewBinding.topBar.setBackClickListener {
            finish()
        }
        viewBinding.viewmodel = viewModel
        viewBinding.personalInfo = personalInfo

        personalInfo.autoFillEmail()
        // A tap outside the fields drops focus and hides the keyboard. A failure there is only
        // printed, so the tap never crashes the screen.
        viewBinding.rootEditInfo.setOnClickListener {
            viewBinding.rootEditInfo.requestFocus()
            viewBinding.name.editTextView.clearFocus()
            viewBinding.nric.editTextView.clearFocus()
            viewBinding.email.editTextView.clearFocus()
            viewBinding.editPersonDOB.editTextView.clearFocus()
            try {
                (this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
                    this.hideSoftInputFromWindow(
                        viewBinding.rootEditInfo.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Long-click is off so no paste menu opens; the date changes only through the picker.
        viewBinding.editPersonDOB.editTextView.isLongClickable = false
        viewBinding.editPersonDOB.setEditTextClickListener {
            viewBinding.name.editTextView.clearFocus()
            viewBinding.nric.editTextView.clearFocus()
            viewBinding.email.editTextView.clearFocus()
            val dateDialog = TimePickerDialog(this).apply {
                setListener(DatePickerListener(viewBinding, this@PersonalInformationEditActivity))
            }
            // Zero means no date has been picked yet. The dialog is preset only after all three
            // parts hold an earlier pick.
            if (selectedYear > 0 && selectedMonth > 0 && selectedDay > 0) {
                dateDialog.setDate(selectedYear, selectedMonth, selectedDay)
            }
            dateDialog.show(this)
        }
        viewBinding.name.editTextView.filters = arrayOf(NameInputFilter())
        // Letters are forced to upper case and input stops at 9 characters.
        viewBinding.nric.editTextView.filters =
            arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(9))

        // The listener returns whether the form is valid. It also refreshes every field's warning
        // on each change.
        personalInfo.setOnValueChangeListener {
            val name = viewBinding.name.updateFieldWarning(
                personalInfo.fullName,
                personalInfo.warnFullName
            )
            val finNumber = viewBinding.nric.updateFieldWarning(
                personalInfo.finNumber,
                personalInfo.warnFinNumber
            )
            val dob = viewBinding.editPersonDOB.updateFieldWarning(
                personalInfo.dob,
                personalInfo.warnDob
            )
            val email = viewBinding.email.updateFieldWarning(
                personalInfo.email,
                personalInfo.warnEmail
            )

            // valid only when no field shows a warning
            name.isNullOrBlank() && finNumber.isNullOrEmpty() && dob.isNullOrEmpty() && email.isNullOrEmpty()
        }
        personalInfo.setOnCollectInfoListener {
            lifecycleScope.launch {
                // The email is checked remotely before submitting. On failure, the message is
                // shown on the field and Next is disabled rather than navigating.
                viewModel.verifyEmail(binding.email.text)
                    .doOnLoading {
                        this@PersonalInformationEditActivity.showProgressDialog()
                    }
                    .doOnSuccess {
                        this@PersonalInformationEditActivity.cancelProgressDialog()
                        submitPersonalInfo()
                    }
                    .doOnFailed { _, _, message ->
                        this@PersonalInformationEditActivity.cancelProgressDialog()
                        binding.email.setError(message)
                        binding.btnNext.isEnabled = false
                    }
                    .collect()
            }
        }
        viewBinding.name.setDotsVisible("fullName")
        viewBinding.nric.setDotsVisible("finNo")
        viewBinding.email.setDotsVisible("emailAddress")
    }

    private fun submitPersonalInfo() {
        personalInfo.apply {
            // The name is trimmed before it is published, so surrounding spaces never reach the
            // next screen.
            this.fullName = this.fullName?.trim()
        }

        // postValue delivers asynchronously, so observers may see the update after navigation
        // starts.
        personalInfoLiveData.postValue(personalInfo)

        AnalyticsTracker.trackClicks(
            ActionOuterClass.Action.NextClickResult,
            status = AnalyticsEventStatus(EventOuterClass.StatusMessage.Status.Success)
        )
        Timber.d("navigator " + "/path/verifyIdentity")
        // The tracking extra and "From" are passed through unchanged to the next screen.
        ARouter.getInstance().build("/path/verifyIdentity")
            .withSerializable("user_info_for_bury_point", intent.getSerializableExtra("user_info_for_bury_point"))
            .withString("From", intent.getStringExtra("From"))
            .navigation(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
    }

    class DatePickerListener(val binding: ActivityPersonalInformationEditBinding, private val activity: PersonalInformationEditActivity) : TimePickerDialog.Listener {
        @SuppressLint("SetTextI18n")
        override fun call(year: Int, m: Int, day: Int) {
            // No zero padding is added; day 5, m 3, year 1990 gives "5/3/1990". The chosen parts
            // are kept on the activity so the next dialog reopens at this date.
            binding.editPersonDOB.editTextView.setText("$day/$m/$year")
            activity.selectedYear = year
            activity.selectedMonth = m
            activity.selectedDay = day
        }

        /**
         * The DOB warning is refreshed only once a date exists, so closing the dialog without a
         * value adds no warning.
         */
        override fun onDismiss() {
            activity.personalInfo.apply {
                if (this.dob != null) {
                    binding.editPersonDOB.updateFieldWarning(this.dob, this.warnDob)
                }
            }
        }
    }
}
