/*
 * Shows a user's MyInfo personal data for review and then submits a credit application built from
 * it. initData copies intent extras into the KYC view model, and initViewBinding resets the
 * editable fields of the shared personalInfo object and builds the grid rows. initViewBinding then
 * fetches MyInfo with codes from the intent, fills personalInfo, removes blank rows and fills the
 * tax and CPF sections. The layout's confirm action calls submit, which reads personalInfo and the
 * KYC view model state and sends both outcomes through ProcessKycResultHandle. Both back paths
 * open a leave-confirmation dialog, and only its Leave button finishes the screen.
 */
package com.briretia.moudle.credit.ui

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.apaylater.android.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.SubmitCreditApplicationModule
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.analytics.Analytics
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onLoading
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.network.vo.onLoading as withLoading
import com.briretia.core.utils.ChipDecoration
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.setVisible as visibleOrGone
import com.briretia.core.view.CommonPopup
import com.briretia.moudle.credit.ui.viewmodel.PersonalInfoItem
import com.briretia.moudle.credit.ui.viewmodel.ImproveInfoViewModel
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import app.paylater.databinding.PersonalInfoMyInfoBinding as ActivityMyInfoConfirmationBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import payment.PaymentIntent as PaymentIntentHelper
import proto.ActionOuterClass
import proto.Page
import timber.log.Timber

/**
 * Reached through the router path below. The ImproveInfoViewModel live data must already hold a
 * value when personalInfo is first read, or the forced unwrap in personalInfoLazy throws.
 */
@Route(path = "/app/MyInfoConfirmationActivity")
class MyInfoConfirmationActivity :
    CreditBaseActivity<ActivityMyInfoConfirmationBinding>() {

    @Inject
    lateinit var deviceInfoService: DeviceInfoService

    @Inject
    lateinit var paymentIntentHelper: PaymentIntentHelper

    /**
     * Handles both outcomes of submitApplication. Success is handled with a navigation callback,
     * and errors with a per-module error callback.
     */
    @Inject
    lateinit var processKycResultHandle: ProcessKycResultHandle

    @Inject
    lateinit var userRepo: UserRepo

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    @Inject
    lateinit var service: AppsFlyerService

    /**
     * The global config is read once, on first access. The A/B values checked in initViewBinding
     * and after the fetch come from that single snapshot.
     */
    private val globalConfigLazy by lazy {
        globalConfigUtil.getGlobalConfig()
    }

    private val globalConfig get() = globalConfigLazy

    private val personalInfoViewModelLazy by viewModels<ImproveInfoViewModel>()

    private val kycViewModelLazy by viewModels<KycViewModel>()

    /**
     * Cached on first use, so the live data instance is looked up only once.
     */
    private val personalInfoLiveDataLazy by lazy {
        personalInfoViewModelLazy.personalInfoViewModel
    }

    private val personalInfoLiveData
        get() = personalInfoLiveDataLazy

    /**
     * Forced unwrap of the live data's current value on first access. Every later read returns
     * that same object, so all edits in this class change one shared instance.
     */
    private val personalInfoLazy by lazy {
        personalInfoLiveData.value!!
    }

    private val personalInfoViewModel get() = personalInfoViewModelLazy

    private val kycViewModel get() = kycViewModelLazy

    private val personalInfo get() = personalInfoLazy

    /**
     * Attribute names parsed from the Manually_ATTRIBUTES extra. After the fetch, the employment
     * sector group is shown only if this list contains "employmentsector".
     */
    private val attributes = mutableListOf<String>()

    /**
     * Ordered rows for the two-column grid. They are built before the fetch, pruned of blank
     * extra-name rows after it, and then rebound.
     */
    private val items = mutableListOf<PersonalInfoItem>()

    private val mainAdapter = ItemAdapter()

    private val cpfAdapter = CpfAdapter()

    /**
     * Every leave-dialog event sends the same dialog text as its message parameter, so the three
     * actions can be matched to one prompt.
     */
    private fun trackAction(event: ActionOuterClass.Action) {
        Analytics.track(
            event,
            params = mapOf("message" to ResourceUtils.getString(R.string.leave_myinfo_confirm))
        )
    }

    /**
     * Shared by the toolbar back button and the system back press.
     */
    private fun showConfirmBackDialog() {
        trackAction(ActionOuterClass.Action.MyInfoLeaveWindowDialogDisplay)
        CommonPopup.Builder(this).setContent(ResourceUtils.getString(R.string.leave_myinfo_confirm))
            .setPositiveText(ResourceUtils.getString(R.string.leave_pop_stay))
            .setNegativeText(ResourceUtils.getString(R.string.leave))
            .setPositiveAction {
                // Stay only records the event, and the activity stays open.
                trackAction(ActionOuterClass.Action.MyInfoLeaveWindowDialogConfirm)
            }
            .setNegativeAction {
                trackAction(ActionOuterClass.Action.MyInfoLeaveWindowDialogCancel)
                finish()
            }
            .show(this)
    }

    /**
     * Reads personalInfo as the fetch and the user's edits left it, so it must run only after
     * initViewBinding has set up that object.
     */
    private fun submit() {
        // Device info is reported in its own coroutine. It runs alongside the submission, and the
        // submission does not wait for it.
        lifecycleScope.launch {
            deviceInfoService.reportDeviceInfo(DeviceInfoService.SCENE_CREDIT)
        }

        // Only the first credit application module is sent. A null or empty module list gives one
        // entry built from the fallback values.
        val creditApplicationModule = kycViewModel.creditApplicationModules?.firstOrNull()
        val modelParam = listOf(
            SubmitCreditApplicationModule(
                creditApplicationModule?.module ?: "",
                creditApplicationModule?.moduleId ?: ""
            )
        )
        val userInfoForBuryPoint = kycViewModel.userInfoForBuryPoint
        // Name, NRIC/FIN and date of birth come from the fetched MyInfo. Mobile number, email,
        // sector and address come from the editable fields, which were cleared before binding.
        val applicationInfo = ApplicationInfo(
            personalInfo.name,
            personalInfo.uinfin,
            personalInfo.dateOfBirth,
            mobileNbr = personalInfo.mobileNumber,
            email = personalInfo.email,
            employmentSector = personalInfo.employmentSector.value,
            homeAddress = personalInfo.homeAddress.value,
            paymentId = userInfoForBuryPoint?.paymentId,
            creditApplicationId = userInfoForBuryPoint?.creditApplicationId,
            applicationType = userInfoForBuryPoint?.type,
            creditCenterResult = userInfoForBuryPoint?.creditCenterResult,
            creditApplicationModules = modelParam
        )

        lifecycleScope.launch {
            kycViewModel
                .submitApplication(applicationInfo)
                .onSuccess {
                    // A null success payload is ignored, so no toast and no navigation happen.
                    it?.let {
                        // The onSuccess lambda runs only when the handler invokes it. There it
                        // shows a toast and routes to main, marked as a credit success.
                        processKycResultHandle.handleSuccess(
                            kycViewModel,
                            it,
                            onSuccess = {
                                ToastUtils.showToast(R.string.completet_info, ToastType.SUC)
                                Timber.i("navigator /path/main")
                                ARouter.getInstance()
                                    .build("/path/main")
                                    .withString("From", "CREDIT_SUCCESS")
                                    .withString("destination", userInfoForBuryPoint?.destination)
                                    .withSerializable(
                                        "user_info_for_bury_point",
                                        intent.getSerializableExtra("user_info_for_bury_point"),
                                    ).navigation()
                            }
                        )
                    }
                }
                .onError { throwable, code, message ->
                    processKycResultHandle.handleError(
                        kycViewModel,
                        throwable,
                        code,
                        message,
                        onErrorCodeOfModule = { _, _ ->
                            if (code == "CREDIT_USED_EMAIL") {
                                // A CREDIT_USED_EMAIL code puts the message on the field that
                                // shows the email and disables submit. Any other module error code
                                // only shows a failure toast.
                                dataBinding.personalInfoField.setError(message)
                                dataBinding.submitButton.isEnabled = false
                            } else {
                                ToastUtils.showToast(message, ToastType.FAIL)
                            }
                        }
                    )
                }
                .onLoading { LoadingUtils.showLoading() }
                .collect()
        }
    }

    /**
     * Makes the status bar transparent with dark icons and lets the layout draw under it.
     */
    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        this.setImmersiveStatusBar(true)

        // LIGHT_STATUS_BAR gives dark status icons. LAYOUT_FULLSCREEN places content behind the
        // status bar.
        val systemVisibility = (
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
        this.window.decorView?.systemUiVisibility = systemVisibility
        this.window.statusBarColor =
            ContextCompat.getColor(this, android.R.color.transparent)

        return false
    }

    /**
     * The safe casts leave each value null when an extra is missing or has another type.
     * selectedIndexes falls back to two zeros when "inProgress" is absent.
     */
    override fun initData() {
        kycViewModel.userInfoForBuryPoint =
            intent.getSerializableExtra("user_info_for_bury_point") as? UserInfoForBuryPoint
        kycViewModel.modules =
            intent.getSerializableExtra("credit_application_module_my_info") as? List<CreditApplicationModule>
        kycViewModel.selectedIndexes =
            intent.getIntegerArrayListExtra("inProgress") ?: arrayListOf(0, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_info_confirmation
    }

    /**
     * Replaces the default back behaviour with the confirmation dialog, so a single back press
     * never closes the screen.
     */
    override fun onBackPressed() {
        showConfirmBackDialog()
    }

    override fun initViewBinding(dataBinding: ActivityMyInfoConfirmationBinding) {
        // Splits the comma list and drops empty pieces. For example, "name,,email" gives ["name",
        // "email"], and an empty extra gives an empty list.
        attributes.addAll(
            intent.getStringExtra("Manually_ATTRIBUTES")?.let {
                it.split(",").asSequence().filter { it.isNotEmpty() }.toList()
            } ?: mutableListOf()
        )

        dataBinding.toolbar.setBackClickListener {
            showConfirmBackDialog()
        }

        dataBinding.personalInfoTable.let {
            // Vertical scrolling is turned off on both lists, so neither list scrolls by itself.
            it.addItemDecoration(GridItemDecoration())
            it.adapter = mainAdapter
            val layoutManager =
                object : GridLayoutManager(this, 2) {
                    override fun canScrollVertically() = false
                }
            it.layoutManager = layoutManager
        }

        dataBinding.personalInfoField.addDecoration(ChipDecoration())

        // Reset the editable fields before binding the data
        personalInfo.homeAddress.value = null
        personalInfo.employmentSector.value = null
        personalInfo.mobileNumber = null
        personalInfo.email = null
        personalInfo.agreementChecked.value = false
        dataBinding.setViewData(personalInfo)

        // Name always comes first. Six extra rows are added only when the SCB_Extra_Info test is
        // "Branch A". The NRIC and pass rows always follow.
        items.apply {
            add(PersonalInfoItem.Name())
            if (globalConfig?.abTest?.get("SCB_Extra_Info") == "Branch A") {
                add(PersonalInfoItem.AliasName())
                add(PersonalInfoItem.HanyuPinyinName())
                add(PersonalInfoItem.HanyuPinyinAliasName())
                add(PersonalInfoItem.MarriedName())
                add(PersonalInfoItem.ResidentialStatus())
                add(PersonalInfoItem.BirthCountry())
            }
            add(PersonalInfoItem.NricFin())
            add(PersonalInfoItem.Sex())
            add(PersonalInfoItem.DateOfBirth())
            add(PersonalInfoItem.Nationality())
            add(PersonalInfoItem.PassType())
            add(PersonalInfoItem.PassStatus())
            add(PersonalInfoItem.PassExpiryDate())
        }
        // Shows the row list at once, before the fetch has filled personalInfo. The success path
        // binds the rows and sets the list again.
        mainAdapter.setList(items)

        dataBinding.cpfRecycler.let {
            val layoutManager =
                object : LinearLayoutManager(it.context) {
                    override fun canScrollVertically() = false
                }
            it.layoutManager = layoutManager
            it.adapter = cpfAdapter
        }

        // All three intent extras are force-unwrapped, so launching without any of them throws
        // before the request starts.
        lifecycleScope.launch {
            personalInfoViewModel
                .fetchMyInfo(
                    intent.getStringExtra("Manually_CODE")!!,
                    intent.getStringExtra("Manually_ATTRIBUTES")!!,
                    intent.getStringExtra("Manually_REDIRECTURL")!!
                )
                .withLoading { LoadingUtils.showLoading() }
                .onSuccess { it ->
                    it?.let {
                        // Stores the raw MyInfo result, then copies the single values it needs
                        // into the plain fields of personalInfo.
                        personalInfo.myInfo.value = it

                        // dob is split on "-" and read as year, month, day. For example,
                        // "1990-05-17" gives dateOfBirth "17/05/1990", birthDay 17, birthMonth 5
                        // and birthYear 1990. A dob without exactly three parts leaves dateOfBirth
                        // null and the three numbers unchanged. A non-numeric part makes toInt
                        // throw.
                        val birthDay = it.dob?.value?.split("-")
                        // True only when the dob value splits into exactly three parts.
                        val isMdifyDate = birthDay?.size == 3

                        personalInfo.uinfin = it.uinfin?.value
                        personalInfo.name = it.name?.value
                        personalInfo.dateOfBirth =
                            if (isMdifyDate) {
                                "${birthDay!![2]}/${birthDay[1]}/${birthDay[0]}"
                            } else null

                        if (isMdifyDate) {
                            personalInfo.birthDay = birthDay!![2].toInt()
                            personalInfo.birthMonth = birthDay[1].toInt()
                            personalInfo.birthYear = birthDay[0].toInt()
                        }

                        personalInfo.sex = it.sex?.desc
                        personalInfo.nationality = it.nationality?.desc
                        personalInfo.passType = it.passtype?.desc
                        personalInfo.passStatus = it.passstatus?.value
                        personalInfo.passExpiryDate = it.passexpirydate?.value
                        personalInfo.email = it.email?.value
                        personalInfo.registeredAddress = it.regadd?.address
                        personalInfo.aliasName = it.aliasname?.value
                        personalInfo.hanyuPinyinName = it.hanyupinyinname?.value
                        personalInfo.hanyuPinyinAliasName = it.hanyupinyinaliasname?.value
                        personalInfo.marriedName = it.marriedname?.value
                        personalInfo.residentialStatus = it.residentialstatus?.desc
                        personalInfo.birthCountry = it.birthcountry?.desc

                        // Drop extra-info items whose value is blank
                        val iterator = items.iterator()
                        // Removing through the iterator keeps the loop valid while it deletes.
                        // Only the four name rows are checked, and they exist only under Branch A.
                        // A null or blank value removes the row. ResidentialStatus and
                        // BirthCountry are never removed.
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            if (item is PersonalInfoItem.AliasName) {
                                val value = personalInfo.aliasName
                                if (value.isNullOrBlank()) {
                                    iterator.remove()
                                    continue
                                }
                            }
                            if (item is PersonalInfoItem.HanyuPinyinName) {
                                val value = personalInfo.hanyuPinyinName
                                if (value.isNullOrBlank()) {
                                    iterator.remove()
                                    continue
                                }
                            }
                            if (item is PersonalInfoItem.HanyuPinyinAliasName) {
                                val value = personalInfo.hanyuPinyinAliasName
                                if (value.isNullOrBlank()) {
                                    iterator.remove()
                                    continue
                                }
                            }
                            if (item is PersonalInfoItem.MarriedName) {
                                val value = personalInfo.marriedName
                                if (value.isNullOrBlank()) {
                                    iterator.remove()
                                    continue
                                }
                            }
                        }

                        // Each row copies its value from the now-filled personalInfo before the
                        // list is set again. The full refresh redraws every cell.
                        items.forEach { item -> item.bind(personalInfo) }
                        mainAdapter.setList(items)
                        mainAdapter.notifyDataSetChanged()

                        // The field named registeredAddressField is given the MyInfo mobile
                        // number. The field named personalInfoField is given the email.
                        dataBinding.registeredAddressField.editTextView
                            .setText(it.mobileno?.nbr?.value)
                        dataBinding.personalInfoField.editTextView
                            .setText(personalInfo.email)
                        dataBinding.registeredAddress.text =
                            if (personalInfo.registeredAddress.isNullOrBlank()) "N/A" else personalInfo.registeredAddress

                        // The info section becomes visible only after a successful fetch.
                        dataBinding.infoContainer.visibility = View.VISIBLE

                        // Employment sector only shows for SCB_INFO "Branch B" when the attribute was requested
                        val scb = globalConfig?.abTest?.get("SCB_INFO")
                        // This comes out as VISIBLE only when SCB_INFO equals "Branch B". For
                        // "Branch A", any other value or null, the first or second test gives
                        // GONE. The attribute check can still hide the group.
                        val employmentVisibility =
                            if (scb == "Branch A" || scb != "Branch B") View.GONE else View.VISIBLE
                        dataBinding.employmentSectorGroup.visibility =
                            if (attributes.contains("employmentsector")) employmentVisibility else View.GONE

                        // Preset to "N/A" and replaced only when MyInfo includes an employment
                        // sector.
                        dataBinding.employmentSector.text = "N/A"
                        it.employmentsector?.let {
                            dataBinding.employmentSector.text = it.value
                        }

                        // All four tax fields start as "N/A". Only the first two assessment
                        // entries fill them, any further entries are ignored, and missing slots
                        // keep "N/A".
                        dataBinding.noticeYearValue1.text = "N/A"
                        dataBinding.noticeAmountValue1.text = "N/A"
                        dataBinding.noticeYearValue2.text = "N/A"
                        dataBinding.noticeAmountValue2.text = "N/A"
                        // The notice group is shown whenever the basic history object exists, even
                        // if its list is empty or null.
                        it.noahistoryBasic?.let {
                            dataBinding.noticeGroup.visibility = View.VISIBLE
                            it.noas?.forEachIndexed { index, noas ->
                                if (index == 0) {
                                    dataBinding.noticeYearValue1.text = noas.yearofassessment
                                    dataBinding.noticeAmountValue1.text = noas.amount
                                } else if (index == 1) {
                                    dataBinding.noticeYearValue2.text = noas.yearofassessment
                                    dataBinding.noticeAmountValue2.text = noas.amount
                                }
                            }
                        }

                        it.cpfcontributions?.let {
                            it.history?.let {
                                // History entries are grouped by employer. For example, five
                                // records from two employers give two groups. The CPF section is
                                // shown only if there is at least one group, and the adapter gets
                                // the whole map.
                                it.groupBy { it.employer }.let {
                                    dataBinding.cpfGroup.visibleOrGone(it.size > 0)
                                    cpfAdapter.setCpfData(it)
                                }
                            }
                        }
                    }
                }
                .onError { _, code, _ ->
                    if (code == "ERROR") {
                        Analytics.track(ActionOuterClass.Action.MyInfoErrorDialogDisplay,
                            params = mapOf("message" to ResourceUtils.getString(R.string.myinfo_singpass_not_arrivble)))
                        CommonPopup.Builder(this@MyInfoConfirmationActivity)
                            .setContent(ResourceUtils.getString(R.string.myinfo_singpass_not_arrivble))
                            .setPositiveText(resources.getString(R.string.ok))
                            .setTrackName("ApplicationError")
                            .setCancelable(false)
                            .setPositiveAction {
                                Analytics.track(ActionOuterClass.Action.MyInfoErrorDialogConfirm,
                                    params = mapOf("message" to ResourceUtils.getString(R.string.myinfo_singpass_not_arrivble)))
                                paymentIntentHelper.clear()
                                Timber.i("navigationTo /path/main")
                                ARouter.getInstance().build("/path/main").navigation()
                            }.setNegativeAction {
                                Analytics.track(ActionOuterClass.Action.MyInfoErrorDialogCancel,
                                    params = mapOf("message" to ResourceUtils.getString(R.string.myinfo_singpass_not_arrivble)))
                            }
                            .show(this@MyInfoConfirmationActivity)
                    } else {
                        // Any other error code gives a dialog with no close button that cannot be
                        // cancelled. Its OK button finishes the activity.
                        CommonPopup.Builder(this@MyInfoConfirmationActivity)
                            .setContent(ResourceUtils.getString(R.string.myinfo_singpass_not_arrivble))
                            .setPositiveText(ResourceUtils.getString(R.string.ok))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setShowClose(false)
                            .setPositiveAction {
                                this@MyInfoConfirmationActivity.finish()
                            }
                            .show(this@MyInfoConfirmationActivity)
                    }
                }
                .collect()
        }

        // The phone and email condition is true only when both validate calls return null or
        // empty.
        personalInfo.phoneCondition = {
            val mobileNbr = dataBinding.registeredAddressField.validate(personalInfo.mobileNumber)
            val email = dataBinding.personalInfoField.validate(personalInfo.email)
            mobileNbr.isNullOrEmpty() && email.isNullOrEmpty()
        }

        // The confirm action set on personalInfo runs the submission.
        personalInfo.confirmClickAction = {
            submit()
        }
    }

    /**
     * Analytics events from this screen are reported under the MyInfoConfirm page.
     */
    override val analyticsPage = AnalyticsPage(Page.PageName.MyInfoConfirm)
}
