/*
 * Shows the ID photos taken during OCR in a snapping pager, builds an editable form for ID type
 * and ID number, and submits the application. initViewBinding builds the form from the
 * activity-scoped KycViewModel fields and wires the change listeners. initData wires the retake
 * and next buttons. verifyNext sends what the subclass builds in buildApplicationInfo and passes
 * the outcome to processHandler. The fields idType, editable and textWatchEnabled are shared state
 * that the listeners change; processHandler must be assigned before Next is tapped, and retake or
 * re-upload requests are posted as fragment results under REQUEST_KEY_ACTION.
 */
package com.briretia.paylater.moudle.kyc.ocr.fragment

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.ModuleField
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.network.vo.onComplete
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.gone as hide
import com.briretia.core.utils.hideKeyboard
import com.briretia.core.utils.setThrottleClickListener as onClick
import com.briretia.core.utils.setVisible
import com.briretia.core.utils.visible as show
import com.briretia.core.validator.ValidationHolder
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle
import com.briretia.paylater.moudle.kyc.ocr.VerifyIdentityActivity
import com.briretia.paylater.moudle.kyc.ocr.VerifyIdentityViewModel
import com.briretia.paylater.moudle.kyc.personalinfo.FormItemsWrapper
import com.briretia.paylater.moudle.kyc.personalinfo.PersonalInfoForm
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.moudle.kyc.personalinfo.ui.view.EditableFormItemView
import com.briretia.paylater.moudle.kyc.personalinfo.ui.view.FormItemEvent
import com.briretia.paylater.moudle.main.ui.adapter.home.SnapPageListener
import com.briretia.paylater.moudle.main.ui.adapter.home.SnapPagerLayoutManager
import app.paylater.binding.FragmentOcrConfirmBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.Page

abstract class AbsOcrConfirmFragment : BaseBindingFragment<FragmentOcrConfirmBinding>() {
    /**
     * Scoped to the activity, so it is shared with the host activity and sibling fragments; it is
     * open so subclasses can supply their own instance.
     */
    protected open val kycViewModel: KycViewModel by activityViewModels()
    protected val verifyIdentityViewModel: VerifyIdentityViewModel by activityViewModels()
    /**
     * Holds null when the application module is missing, in which case the form wrapper gets a
     * null list and clearFieldFocus does nothing.
     */
    private var fields: List<ModuleField>? = null
    private var personalInfoForm: PersonalInfoForm? = null
    /**
     * Shared with FormItemsWrapper; its observer in setNextButtonStatus is what enables or
     * disables the Next button.
     */
    private val validationHolder = ValidationHolder()
    private var formItems: FormItemsWrapper? = null
    /**
     * lateinit, so it must be set before verifyNext reaches a result, or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var processHandler: ProcessKycResultHandle
    private var idType: IDType? = null
    /**
     * Changed only by updateRetakeButton when both the back-photo and idType fields support the
     * current type; retake clears both photos when true and only the back photo when false.
     */
    private var editable = true
    /**
     * One-shot gate: showError sets it to true, and the first text change after that calls
     * clearErrors, which sets it back to false, so later edits do not re-run the clearing.
     */
    private var textWatchEnabled = true

    companion object {
        const val ARGUMENTS_ID_TYPE = "ARGUMENTS_ID_TYPE"
        const val REQUEST_KEY_ACTION = "REQUEST_KEY_ACTION"
        const val ACTION_CLEAR_ALL = "ACTION_CLEAR_ALL"
        const val ACTION_CHANGE_ID_TYPE = "ACTION_CHANGE_ID_TYPE"
    }

    override val layoutId: Int
        get() = R.layout.fragment_ocr_confirm

    override fun onPause() {
        super.onPause()
        requireActivity().hideKeyboard(listOf(binding.root))
    }

    override fun initViewBinding(binding: FragmentOcrConfirmBinding) {
        fields = kycViewModel.applicationModule()?.fields
        // Holds null when the argument is absent or is not an IDType; the photo labels and retake
        // logic then fall back to empty values.
        idType = arguments?.getSerializable(ARGUMENTS_ID_TYPE) as? IDType

        val factory = BridgeManager.instance.formFactory()
        // The bridge factory may return some other form type, so the code falls back to a plain
        // PersonalInfoForm built with the same user info.
        val infoForm = factory.create(requireActivity(), kycViewModel.userInfoForBuryPoint?.userInfo) as? PersonalInfoForm
            ?: PersonalInfoForm(requireActivity(), kycViewModel.userInfoForBuryPoint?.userInfo)
        personalInfoForm = infoForm
        // The wrapper is built only once per fragment instance, and later calls reuse the existing
        // one.
        if (formItems == null) {
            formItems = FormItemsWrapper(
                infoForm,
                fields?.filter { BridgeManager.instance.config.hasField(it.name) },
                validationHolder
            )
        }
        formItems?.run {
            setOnItemChange {
                // When the ID type changes, any IC number already typed is cleared, but only if
                // that field is editable and not blank, and then the retake state is recomputed
                // for the new type.
                if (it.field()?.name == "idType") {
                    val idNumberForm = personalInfoForm?.findItem("icNumber")
                    val canClear = idNumberForm?.data?.moduleField?.editable == true
                    if (canClear && idNumberForm?.text?.isNullOrBlank() == false) idNumberForm.clearText()
                    onIdTypeSelected(it)
                }
                // A focus-cleared event removes focus from every module field, not just the one
                // that changed.
                if (it.focusCleared() == true) clearFieldFocus()
            }
            bindTo(binding.llInputContainer)
        }
        // An empty string means no type is known, so neither supports list can match and the
        // retake button keeps its current visibility.
        updateRetakeButton(idType?.type ?: "")

        // Editability comes from the module config and defaults to true when the field has no
        // config entry.
        val idTypeRC = kycViewModel.moduleField("idType")
        personalInfoForm?.findItem("idType")?.inputField?.let {
            it.setEditable(idTypeRC?.editable ?: true)
            it.setAfterTextChanged { if (textWatchEnabled) clearErrors() }
        }
        val icNumberRC = kycViewModel.moduleField("icNumber")
        personalInfoForm?.findItem("icNumber")?.inputField?.let {
            it.setEditable(icNumberRC?.editable ?: true)
            it.setAfterTextChanged { if (textWatchEnabled) clearErrors() }
        }

        binding.rvPhotos.adapter =
            PhotoPagerAdapter().apply { setNewInstance(verifyIdentityViewModel.photos()) }
        binding.rvPhotos.addItemDecoration(PhotoItemDecoration())
        binding.rvPhotos.layoutManager =
            SnapPagerLayoutManager(requireContext(), object : SnapPageListener {
                override fun onPageSelected(position: Int) {
                    // Page 0 shows the first photo label and page 1 the second; any other page
                    // shows an empty label.
                    when (position) {
                        0 -> binding.tvPhotoName.text = idType?.photoLabel?.first
                        1 -> binding.tvPhotoName.text = idType?.photoLabel?.second
                        else -> binding.tvPhotoName.text = ""
                    }
                }
            })
        (binding.rvPhotos.adapter as? PhotoPagerAdapter)?.run {
            // The label is shown only when the pager holds more than one photo.
            binding.tvPhotoName.setVisible(this.data.size > 1)
            binding.tvPhotoName.text = idType?.photoLabel?.first
        }
    }

    override fun initData() {
        setNextButtonStatus()
        // Retake resets the photos in both view models, then posts ACTION_CLEAR_ALL, which carries
        // the editable flag, and the current idType, so the listener knows how much to reset.
        binding.btnRetake.onClick {
            if (editable) {
                verifyIdentityViewModel.setFrontPhoto(null)
                verifyIdentityViewModel.setBackPhoto(null)
                kycViewModel.userInfoForBuryPoint?.userInfo?.icFrontPhoto = null
                kycViewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto = null
            } else {
                verifyIdentityViewModel.setBackPhoto(null)
                kycViewModel.userInfoForBuryPoint?.userInfo?.icBackPhoto = null
            }
            setFragmentResult(
                REQUEST_KEY_ACTION, bundleOf(
                    Pair(ACTION_CLEAR_ALL, editable),
                    Pair(ACTION_CHANGE_ID_TYPE, idType)
                )
            )
        }
        binding.btnNext.onClick {
            // The click is tracked and the keyboard hidden before the submission starts.
            Analytics.track(ActionOuterClass.Action.NextClick)
            requireActivity().hideKeyboard(listOf(binding.root))
            verifyNext()
        }
    }

    override fun analyticsPage(): AnalyticsPage {
        return AnalyticsPage(Page.PageName.IdPhotoUpload)
    }

    private fun onIdTypeSelected(formItem: FormItemEvent) {
        val formTag = formItem.displayName() ?: return
        val selectedIdType =
            BridgeManager.instance.config.idTypes.firstOrNull { it.displayName == formTag }
        idType = selectedIdType
        updateRetakeButton(selectedIdType?.type ?: "")
    }

    private fun updateRetakeButton(idType: String) {
        val backField = verifyIdentityViewModel.backPhotoField()
        val idTypeField = verifyIdentityViewModel.idTypeField()
        // Elvis binds tighter than &&, so this is true only when both the back-photo field and the
        // idType field list the type. A null list counts as false.
        val idTypeBackField =
            backField?.supports?.idType?.contains(idType) ?: false && idTypeField?.supports?.idType?.contains(
                idType
            ) ?: false
        // If neither branch matches, nothing changes. For example, a type listed only by the
        // back-photo field takes the second branch and shows the button according to the back
        // field's editability, but editable keeps its old value.
        when {
            idTypeBackField -> {
                this.editable = backField?.editable ?: true
                binding.btnRetake.setVisible((backField?.editable ?: true) || (idTypeField?.editable ?: true))
            }

            backField?.supports?.idType?.contains(idType) ?: false -> {
                binding.btnRetake.setVisible(backField?.editable ?: true)
            }
        }
    }

    private fun showError(content: String?) {
        // Turns the text-watch gate back on, so the next edit to either ID input hides this error.
        textWatchEnabled = true
        personalInfoForm?.findItem("idType")?.inputField?.setBottomLineColor(true)
        personalInfoForm?.findItem("icNumber")?.inputField?.setBottomLineColor(true)
        binding.tvError.show()
        binding.tvError.text = content
    }

    private fun clearErrors() {
        binding.tvError.hide()
        personalInfoForm?.findItem("idType")?.inputField?.setBottomLineColor(false)
        personalInfoForm?.findItem("icNumber")?.inputField?.setBottomLineColor(false)
        textWatchEnabled = false
    }

    private fun setNextButtonStatus() {
        // The observer recomputes on every validation change: Next is enabled only when the
        // inputText from the view model is non-empty and the form validates. refresh() forces the
        // first evaluation.
        validationHolder.observe { validated ->
            binding.btnNext.isEnabled = !verifyIdentityViewModel.inputText().isNullOrEmpty() && validated
        }
        validationHolder.refresh()
    }

    private fun verifyNext() {
        // The subclass hook runs first, before the selected ID type is read from the form.
        clearIdInputs()
        val selectedType = personalInfoForm?.findItem("idType")?.text
        // Maps the displayed name back to a type code; if no name matches, the type is null and
        // the back-photo check will not find it.
        val idType = BridgeManager.instance.config.idTypes
            .firstOrNull { it.displayName == selectedType }?.type
        val hasBackField =
            verifyIdentityViewModel.backPhotoField()?.supports?.idType?.contains(idType) ?: false
        // Runs in lifecycleScope, so the collection is cancelled when the fragment's lifecycle
        // ends.
        lifecycleScope.launch {
            kycViewModel.submitApplication(buildApplicationInfo(hasBackField, idType))
                .onSuccess { content ->
                    content?.run {
                        // Runs only when the content is non-null; the handler decides whether to
                        // call onPassing, which assumes the host is a VerifyIdentityActivity.
                        processHandler.handleResult(kycViewModel, this, onPassing = {
                            (requireActivity() as VerifyIdentityActivity).nextProcess()
                        })
                    }
                }.onError { error, code, content ->
                    LoadingUtils.hideLoading(requireActivity())
                    // Fatal errors are sorted by the server meta code: an ID number that does not
                    // match the type shows an inline error, OCR failures show a re-upload popup,
                    // and anything else goes to the activity's generic error popup.
                    processHandler.handleError(
                        kycViewModel,
                        error,
                        code,
                        content,
                        onFatal = {
                            when ((error as? AtomeHttpException)?.meta?.code) {
                                "IC_NUMBER_DO_NOT_MATCH_BY_ID_TYPE" -> showError(content)
                                "IC_NUMBER_ERROR_BY_OCR", "OCR_DETECTION_FAILED", "OCR_SCAN_FAILED" -> {
                                    // The popup cannot be dismissed by cancelling; its positive
                                    // action posts an empty bundle, so the listener finds no
                                    // ACTION_CLEAR_ALL or ACTION_CHANGE_ID_TYPE keys.
                                    CommonPopup.Builder(requireContext())
                                        .setContent(content ?: "")
                                        .setPositiveText(getString(R.string.ocr_popup_confirm_upload_again))
                                        .setTrackName("ApplicationError")
                                        .setCancelable(false)
                                        .setPositiveAction {
                                            setFragmentResult(REQUEST_KEY_ACTION, bundleOf())
                                        }.show(requireContext())
                                }

                                else -> {
                                    (requireActivity() as VerifyIdentityActivity).showPopupError(
                                        error,
                                        content
                                    )
                                }
                            }
                        }
                    )
                }.onComplete {
                    // Runs after both success and error, so the loading indicator is hidden either
                    // way.
                    LoadingUtils.hideLoading()
                }.collect()
        }
    }

    /**
     * Subclasses build the submission payload; hasBackField is true when the back-photo field
     * supports the resolved type, and idType can be null.
     */
    abstract fun buildApplicationInfo(
        hasBackField: Boolean,
        idType: String?
    ): ApplicationInfo

    /**
     * Called at the start of verifyNext, before the form is read.
     */
    abstract fun clearIdInputs()

    private fun clearFieldFocus() {
        // Looks up each module field by name and clears focus only on the items that are
        // EditableFormItemView.
        fields?.forEach {
            (personalInfoForm?.findItem(it.name) as? EditableFormItemView)?.clearFocus()
        }
    }
}
