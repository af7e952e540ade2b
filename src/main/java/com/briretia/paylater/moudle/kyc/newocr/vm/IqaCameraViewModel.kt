/*
 * Drives an ID-card capture screen by turning camera actions into UI state for a front and a back
 * card, keeping photos, sub-states, flags and camera config in the SavedStateHandle so a recreated
 * view model resumes where it stopped. Actions enter through onAction and handleAction; most of
 * them first pass an IQA SDK licence check, which falls back to fetching a licence from the
 * server, and then push a StateMachineData snapshot into the StateMachineCoordinator. The
 * coordinator's main, front and back flows are collected in init, and each emitted state is
 * persisted before the build functions map it into IqaCameraUiState. Confirm either finishes at
 * once with the valid photos or first runs an OCR analysis request. Retakes clear the affected
 * sides under a mutex before the licence check runs again.
 */
package com.briretia.paylater.moudle.kyc.newocr.vm

import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvi.base.AbstractMviViewModel
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.ModuleField
import com.briretia.commonbiz.user.IcPhoto
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onLoading
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.moudle.credit.ui.camera.PhotoRepo
import com.briretia.paylater.moudle.kyc.newocr.contract.RetakeType
import com.briretia.paylater.moudle.kyc.newocr.statemachine.MainState
import com.briretia.paylater.moudle.kyc.newocr.statemachine.StateMachineCoordinator
import com.briretia.paylater.moudle.kyc.newocr.statemachine.StateMachineData
import com.briretia.paylater.moudle.kyc.newocr.statemachine.SubState
import com.briretia.paylater.moudle.kyc.ocr.OcrCameraConfig
import coroutine.launchGlobal
import idphoto.IdPhotoChecker
import iqacamera.BottomTipState
import iqacamera.CameraState
import iqacamera.IdCardState
import iqacamera.IdTypeSelectorState
import iqacamera.IqaCameraAction
import iqacamera.IqaCameraEffect
import iqacamera.IqaCameraUiState
import iqasdk.IqaSdkSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.briretia.paylater.moudle.kyc.ocr.OcrCameraService
import proto.ActionOuterClass
import proto.EventOuterClass
import timber.log.Timber
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The view model starts from a default IqaCameraUiState. Photos, sub-states, flags and config are
 * read through getters on savedStateHandle, so each read returns the latest stored value and no
 * cached copy can drift from it.
 */
class IqaCameraViewModel(
    private val photoRepo: PhotoRepo,
    private val stateMachine: StateMachineCoordinator,
    userRepo: UserRepo,
    private val savedStateHandle: SavedStateHandle,
) : AbstractMviViewModel<IqaCameraUiState, IqaCameraAction, IqaCameraEffect>(
        IqaCameraUiState(),
    ) {
    /**
     * Set only by SelectIdType. While it is true, buildCameraState returns Idle whatever the
     * upload flags say.
     */
    private var isRetaking: Boolean = false
    /**
     * The paths and bitmaps live only in memory, unlike the photos, so they are lost when the
     * process is recreated; clearFrontPhoto and clearBackPhoto reset them together with the stored
     * photo.
     */
    private var frontPath: String? = null
    private var backPath: String? = null
    private var frontBitmap: Bitmap? = null
    private var backBitmap: Bitmap? = null

    /**
     * Serialises the retakes started by the Retake action, so two quick taps cannot interleave
     * clearing photos and rewriting the camera config.
     */
    private val mutex = Mutex()

    /**
     * Returns the same instance that the Retake branch locks, so any caller that holds it blocks
     * those retakes until it releases the lock.
     */
    fun getMutex(): Mutex = mutex

    private val userId: String = userRepo.getUserInfo()?.userId.orEmpty()
    /**
     * When the module is absent, getIdTypeField returns null, so the selector counts as editable,
     * and autoScanLimitTime falls back to 20.
     */
    private val creditApplicationModule: CreditApplicationModule? =
        savedStateHandle.get<CreditApplicationModule>("ARG_MODULE")
    private val businessLine: String =
        savedStateHandle.get<String>("businessLine") ?: ""
    /**
     * When true, init clears both sides before the state machines are seeded, so the screen starts
     * as a full retake.
     */
    private val isChangePhoto = savedStateHandle.get<Boolean>("isChangePhoto") ?: false

    /**
     * With more than one entry the picker is offered; onIdTypeSelected matches a selection against
     * this list by display name.
     */
    private val idTypeList: List<IDType> =
        savedStateHandle.get<List<IDType>>("ARG_ID_TYPE_LIST") ?: emptyList()
    private val creditApplicationId: String =
        savedStateHandle.get<String>("ARG_CREDIT_APPLICATION_ID") ?: ""

    /**
     * 确认时是否先发起 OCR 分析请求；否则直接带着照片结束。
     */
    private val requiresOcrAnalysis: Boolean =
        savedStateHandle.get<Boolean>("requiresOcrAnalysis") ?: false

    /**
     * Read once, on the first default camera config that getOcrCameraConfig builds; later changes
     * to the module are not seen.
     */
    private val autoScanLimitTime: Int by
        lazy {
            creditApplicationModule?.iqaAutoScanLimitTime ?: 20
        }

    /**
     * 当前选中的证件类型。
     */
    var idType: IDType = savedStateHandle.get<IDType>("arg_id_type")
        ?: IDType("UNKNOWN", "")
        /**
         * setIdType writes the saved-state key as well as this field, so a recreated view model
         * reads back the same type.
         */
        private set

    /**
     * 进入页面时已存在的证件类型。
     */
    private var existedIdType: String? = savedStateHandle.get<String>("existedIDType")

    /**
     * Falls back to Default when nothing is stored; init seeds the front machine from it, so an
     * interrupted upload or a finished side is restored.
     */
    private val frontState: SubState
        get() = savedStateHandle.get<SubState>("frontState") ?: SubState.Default()

    private val backState: SubState
        get() = savedStateHandle.get<SubState>("backState") ?: SubState.Default()

    /**
     * Photos exist only in savedStateHandle; setFrontPhoto and setBackPhoto are the writers, and a
     * null write removes the side.
     */
    private val frontPhoto: IcPhoto?
        get() = savedStateHandle.get<IcPhoto>("icFrontPhoto")

    private val backPhoto: IcPhoto?
        get() = savedStateHandle.get<IcPhoto>("icBackPhoto")

    /**
     * 当前拍照面：true=正面，false=反面。
     * 未显式设置时，正面已有照片则拍反面，否则拍正面。
     */
    var captureIsFront: Boolean
        get() = savedStateHandle.get<Boolean>("capture_front") ?: !hasFrontPhoto()
        set(value) {
            // Once written, the getter returns the stored value and no longer derives the side
            // from whether a valid front photo exists.
            savedStateHandle["capture_front"] = value
        }

    /**
     * Defaults to false; ManualCapture, CameraReady and retakeFromAction all set it false again.
     */
    private val showTakePhotoBtn: Boolean
        get() = savedStateHandle.get<Boolean>("showTakePhotoBtn") ?: false

    /**
     * With nothing saved, buildStateMachineData stores a fresh snapshot and reads it back, so even
     * a read can write to the saved state.
     */
    private val cameraData: StateMachineData
        get() = savedStateHandle.get<StateMachineData>("camera_data") ?: buildStateMachineData()

    /** view 传入的证件类型列表。 */
    val availableIdTypes: List<IDType>
        get() = idTypeList

    /**
     * Both upload flags default to false. While either is true, buildActiveState disables photo
     * taking and buildCameraState reports Uploading.
     */
    private val isBackUploading: Boolean
        get() = savedStateHandle.get<Boolean>("backPerUploadLoading") ?: false

    private val isFrontUploading: Boolean
        get() = savedStateHandle.get<Boolean>("frontPerUploadLoading") ?: false

    /**
     * The order matters: the retake clears photos first, then every machine is seeded from the
     * saved states, and only then do the collectors start mirroring changes.
     */
    init {
        if (isChangePhoto) {
            // Clears a side only where IdPhotoChecker says the current ID type has it, and picks
            // the side to capture first.
            retakeAndCapture(RetakeType.ALL)
        }

        stateMachine.setInitialState(getMainState())
        stateMachine.frontMachine.setInitialState(frontState)
        stateMachine.backMachine.setInitialState(backState)

        // Each collector stores the emitted state before it rebuilds the UI, so the next
        // recreation seeds the machine with the newest state.
        viewModelScope.launch {
            val collector =
                object : FlowCollector<MainState> {
                    override suspend fun emit(value: MainState) {
                        setMainState(value)
                        updateMainState(value)
                    }
                }
            stateMachine.mainStateFlow.collect(collector)
        }
        viewModelScope.launch {
            val collector =
                object : FlowCollector<SubState> {
                    override suspend fun emit(value: SubState) {
                        setFrontState(value)
                        updateFrontState(value)
                    }
                }
            stateMachine.frontMachine.stateFlow.collect(collector)
        }
        viewModelScope.launch {
            val collector =
                object : FlowCollector<SubState> {
                    override suspend fun emit(value: SubState) {
                        setBackState(value)
                        updateBackState(value)
                    }
                }
            stateMachine.backMachine.stateFlow.collect(collector)
        }
    }

    /**
     * The public entry point for the view; it forwards every action to handleAction.
     */
    fun onAction(action: IqaCameraAction) {
        handleAction(action)
    }

    override fun handleAction(action: IqaCameraAction) {
        Timber.d("handleAction: ${action::class.java.simpleName}")
        when (action) {
            is IqaCameraAction.StartCapture -> {
                if (isIdIncomplete()) return
                // Uses the default success callback, which pushes a fresh snapshot into the
                // coordinator.
                doCheckOrFetchIqaServiceLicence(action.ocrCameraService)
            }

            is IqaCameraAction.InitService -> {
                // After a valid licence, the snapshot is pushed only when the picker need not be
                // shown. The first call of shouldShowIdTypePicker also records the current type as
                // the existing one.
                doCheckOrFetchIqaServiceLicence(action.ocrCameraService) {
                    viewModelScope.launch {
                        if (!shouldShowIdTypePicker()) {
                            stateMachine.updateState(buildStateMachineData())
                        }
                    }
                }
            }

            is IqaCameraAction.SelectIdType -> {
                // Stored before the branch, so buildCameraState keeps returning Idle until a later
                // non-retake selection resets the flag.
                isRetaking = action.isRetaking
                if (action.isRetaking) {
                    // A retake selection keeps the current type and only republishes the snapshot.
                    pushCameraData()
                } else {
                    onIdTypeSelected(action)
                }
            }

            is IqaCameraAction.Retake -> {
                // Runs on the IO dispatcher under the shared mutex, so a retake waits for any
                // other holder of the lock.
                viewModelScope.launch(Dispatchers.IO) {
                    mutex.withLock { retakeFromAction(action.retakeType, action.ocrCameraService) }
                }
            }

            IqaCameraAction.Confirm -> {
                // When analysis is required, Finish is sent only after ocrAnalysisRequest
                // succeeds.
                if (requiresOcrAnalysis) {
                    ocrAnalysisRequest(idType)
                    return
                }
                // The photo map holds only sides whose photo is valid, so it may contain one entry
                // or none.
                postEvent(IqaCameraEffect.Finish(null, buildPhotoMap()))
            }

            IqaCameraAction.RetryOcrAnalysis -> {
                ocrAnalysisRequest(idType)
            }

            is IqaCameraAction.ManualCapture -> {
                // Manual capture hides the take-photo button and stores a config that lets the
                // user decide, and only then checks the licence and pushes state.
                setShowTakePhotoBtn(false)
                setOcrCameraConfig(
                    getOcrCameraConfig().copy(enableUserDecide = true),
                )
                doCheckOrFetchIqaServiceLicence(action.ocrCameraService)
            }

            is IqaCameraAction.CameraReady -> {
                // Turns user decision off and, once the licence is valid, hands the stored config
                // to the camera service instead of pushing a snapshot.
                setShowTakePhotoBtn(false)
                setOcrCameraConfig(
                    getOcrCameraConfig().copy(enableUserDecide = false),
                )
                doCheckOrFetchIqaServiceLicence(action.ocrCameraService) {
                    action.ocrCameraService.setCameraConfig(getOcrCameraConfig())
                }
            }
        }
    }

    /**
     * setState receives a reducer with the current UI state as its receiver, and each branch
     * copies it through the matching builder.
     */
    private fun updateMainState(mainState: MainState) {
        when (mainState) {
            is MainState.NoPermission -> {
                setState { buildNoPermissionState(this) }
            }

            is MainState.Completed -> {
                setState { buildCompletedState(this) }
            }

            is MainState.Active -> {
                setState { buildActiveState(this) }
            }

            is MainState.Pending -> {
                setState { buildPendingState(this) }
            }
        }
    }

    /**
     * The picker shows only for more than one type. The selector is enabled unless the module's
     * idType field is explicitly non-editable, and photo taking is off while either side uploads.
     */
    private fun buildActiveState(s: IqaCameraUiState): IqaCameraUiState {
        val shouldShowIdTypePicker = idTypeList.size > 1
        val isIdTypeSelectorEnable = getIdTypeField()?.editable ?: true
        val isTakePhotoEnable = !isFrontUploading && !isBackUploading

        return s.copy(
            isIDTypePickerVisible = false,
            idTypeSelector =
                IdTypeSelectorState(
                    shouldShowIdTypePicker = shouldShowIdTypePicker,
                    isIdTypeSelectorEnable = isIdTypeSelectorEnable,
                    isTakePhotoEnable = isTakePhotoEnable,
                    idType = idType,
                ),
            bottomTips = buildBottomTipState(),
            areBothSidesReady = false,
            showTakePhotoBtn = showTakePhotoBtn,
            cameraState = buildCameraState(),
        )
    }

    /**
     * Uses the same selector rules as Active, but photo taking is always off and the camera stays
     * Idle.
     */
    private fun buildPendingState(s: IqaCameraUiState): IqaCameraUiState {
        val shouldShowIdTypePicker = idTypeList.size > 1
        val isIdTypeSelectorEnable = getIdTypeField()?.editable ?: true
        val isTakePhotoEnable = false
        return s.copy(
            isIDTypePickerVisible = false,
            idTypeSelector =
                IdTypeSelectorState(
                    shouldShowIdTypePicker = shouldShowIdTypePicker,
                    isIdTypeSelectorEnable = isIdTypeSelectorEnable,
                    isTakePhotoEnable = isTakePhotoEnable,
                    idType = idType,
                ),
            bottomTips = buildBottomTipState(),
            areBothSidesReady = false,
            showTakePhotoBtn = false,
            cameraState = CameraState.Idle,
        )
    }

    /**
     * The picker opens while the ID is incomplete. For example, a valid front photo alone on a
     * two-sided type keeps the picker visible and leaves areBothSidesReady false.
     */
    private fun buildNoPermissionState(s: IqaCameraUiState): IqaCameraUiState {
        val shouldShowIdTypePicker = isIdIncomplete()
        val idTypeSelector = buildIdTypeSelector()
        val bottomTips = buildBottomTipState()
        val areBothSidesReady = isIdComplete()
        return s.copy(
            isIDTypePickerVisible = shouldShowIdTypePicker,
            idTypeSelector = idTypeSelector,
            bottomTips = bottomTips,
            areBothSidesReady = areBothSidesReady,
            showTakePhotoBtn = false,
            cameraState = CameraState.Idle,
        )
    }

    /**
     * Completed always reports both sides ready and shows the camera's completed state, whatever
     * the photos are.
     */
    private fun buildCompletedState(s: IqaCameraUiState): IqaCameraUiState {
        val idTypeSelector = buildIdTypeSelector()
        val bottomTips = buildBottomTipState()
        return s.copy(
            isIDTypePickerVisible = false,
            idTypeSelector = idTypeSelector,
            bottomTips = bottomTips,
            areBothSidesReady = true,
            showTakePhotoBtn = false,
            cameraState = CameraState.Completed,
        )
    }

    /**
     * Each front sub-state rewrites only frontCardState; the back card and the rest of the UI
     * state stay as they are.
     */
    private fun updateFrontState(subState: SubState) {
        when (subState) {
            is SubState.Completed -> setState { buildFrontCompletedState(this) }
            is SubState.Default -> setState { buildDefaultFrontState(this) }
            is SubState.Uploading -> setState { buildUploadingFrontState(this) }
        }
    }

    private fun updateBackState(subState: SubState) {
        when (subState) {
            is SubState.Completed -> setState { buildPendingStateBackCompleted(this) }
            is SubState.Default -> setState { buildDefaultBackState(this) }
            is SubState.Uploading -> setState { buildUploadingBackState(this) }
        }
    }

    /**
     * A type without a back yields a null backCardState, which removes the back card. With a valid
     * back photo and a back side in the module, progress, check mark and retake all show and
     * take-photo hides.
     */
    private fun buildPendingStateBackCompleted(s: IqaCameraUiState): IqaCameraUiState {
        val backState =
            if (idType.hasBack) {
                IdCardState(
                    imageUrl = backPhoto?.url,
                    imageBitmap = backBitmap,
                    placeholderDrawableRes = ResourceUtils.getDrawableId(idType.placeholderDrawable?.second),
                    photoLabel = idType.photoLabel?.second.orEmpty(),
                    showProgress = hasBackPhoto() && hasBackSide(idType.type),
                    showCheckMark = hasBackSide(idType.type),
                    enableRetakeBtn = false,
                    showRetakeBtn = hasBackPhoto(),
                    enableTakePhotoBtn = false,
                    showTakePhotoBtn = !hasBackPhoto(),
                )
            } else {
                null
            }
        return s.copy(backCardState = backState)
    }

    /**
     * Take-photo shows only while capturing the back side. Both buttons are enabled only while the
     * back upload flag is set.
     */
    private fun buildDefaultBackState(s: IqaCameraUiState): IqaCameraUiState {
        val backState =
            if (idType.hasBack) {
                IdCardState(
                    imageUrl = null,
                    imageBitmap = null,
                    placeholderDrawableRes = ResourceUtils.getDrawableId(idType.placeholderDrawable?.second),
                    photoLabel = idType.photoLabel?.second.orEmpty(),
                    showProgress = false,
                    showCheckMark = false,
                    enableRetakeBtn = isBackUploading,
                    showRetakeBtn = false,
                    enableTakePhotoBtn = isBackUploading,
                    showTakePhotoBtn = !captureIsFront,
                )
            } else {
                null
            }
        return s.copy(backCardState = backState)
    }

    /**
     * Shows the local bitmap, because no URL exists yet, together with a progress indicator.
     */
    private fun buildUploadingBackState(s: IqaCameraUiState): IqaCameraUiState {
        val backState =
            if (idType.hasBack) {
                IdCardState(
                    imageUrl = null,
                    imageBitmap = backBitmap,
                    placeholderDrawableRes = ResourceUtils.getDrawableId(idType.placeholderDrawable?.second),
                    photoLabel = idType.photoLabel?.second.orEmpty(),
                    showProgress = true,
                    showCheckMark = false,
                    enableRetakeBtn = true,
                    showRetakeBtn = false,
                    enableTakePhotoBtn = true,
                    showTakePhotoBtn = true,
                )
            } else {
                null
            }
        return s.copy(backCardState = backState)
    }

    /**
     * Copies the existing front card, so any field not listed here keeps its value. The back
     * sensor is enabled only for types without a back side.
     */
    private fun buildFrontCompletedState(s: IqaCameraUiState): IqaCameraUiState =
        s.copy(
            frontCardState =
                s.frontCardState.copy(
                    imageUrl = frontPhoto?.url,
                    imageBitmap = frontBitmap,
                    placeholderDrawableRes = ResourceUtils.getDrawableId(idType.placeholderDrawable?.first),
                    photoLabel = idType.photoLabel?.first.orEmpty(),
                    showProgress = hasFrontPhoto() && hasFrontSide(idType.type),
                    showCheckMark = hasFrontSide(idType.type),
                    enableRetakeBtn = false,
                    showRetakeBtn = hasFrontPhoto(),
                    enableTakePhotoBtn = false,
                    showTakePhotoBtn = !hasFrontPhoto(),
                    enableBackSensor = !idType.hasBack,
                ),
        )

    /**
     * Resets the image fields. Take-photo shows only when the front is the side being captured.
     */
    private fun buildDefaultFrontState(s: IqaCameraUiState): IqaCameraUiState =
        s.copy(
            frontCardState =
                s.frontCardState.copy(
                    imageUrl = null,
                    imageBitmap = null,
                    placeholderDrawableRes = ResourceUtils.getDrawableId(idType.placeholderDrawable?.first),
                    photoLabel = idType.photoLabel?.first.orEmpty(),
                    showProgress = false,
                    showCheckMark = false,
                    enableRetakeBtn = isFrontUploading,
                    showRetakeBtn = false,
                    enableTakePhotoBtn = isFrontUploading,
                    showTakePhotoBtn = captureIsFront,
                    enableBackSensor = !idType.hasBack,
                ),
        )

    // Keeps the placeholder and label of the current front card.
    private fun buildUploadingFrontState(s: IqaCameraUiState): IqaCameraUiState =
        s.copy(
            frontCardState =
                s.frontCardState.copy(
                    imageUrl = null,
                    imageBitmap = frontBitmap,
                    showProgress = hasFrontSide(idType.type),
                    showCheckMark = false,
                    enableRetakeBtn = true,
                    showRetakeBtn = false,
                    enableTakePhotoBtn = true,
                    showTakePhotoBtn = true,
                    enableBackSensor = !idType.hasBack,
                ),
        )

    /**
     * Reads the OCR retry config twice: the first part becomes forcePageClickTakePhoto, and the
     * second part, converted with toInt, becomes the maximum retry count.
     */
    private fun buildBottomTipState(): BottomTipState {
        val bridge = BridgeManager

        val maxRetryTimes = bridge.instance.config.getOcrRetryConfig().second.toInt()

        val forcePageClickTakePhoto = bridge.instance.config.getOcrRetryConfig().first

        val tipText = ResourceUtils.getString(R.string.kyc_page_bottom_tip)

        return BottomTipState(forcePageClickTakePhoto, maxRetryTimes, tipText, false)
    }

    /**
     * Unlike buildActiveState, photo taking follows the field's editability here rather than the
     * upload flags.
     */
    private fun buildIdTypeSelector(): IdTypeSelectorState {
        val shouldShowIdTypePicker = idTypeList.size > 1
        val isIdTypeSelectorEnable = getIdTypeField()?.editable ?: true
        val isTakePhotoEnable = getIdTypeField()?.editable ?: true

        return IdTypeSelectorState(
            shouldShowIdTypePicker = shouldShowIdTypePicker,
            isIdTypeSelectorEnable = isIdTypeSelectorEnable,
            isTakePhotoEnable = isTakePhotoEnable,
            idType = idType,
        )
    }

    /**
     * Loading sets the camera to Uploading, success finishes with the photo map, and an error
     * recomputes the camera state. A missing photo sends a null path for that side.
     */
    private fun ocrAnalysisRequest(idType: IDType) {
        viewModelScope.launch(Dispatchers.IO) {
            photoRepo
                .ocrAnalysis(
                    businessLine,
                    creditApplicationId,
                    idType.type,
                    frontPhoto?.path,
                    backPhoto?.path,
                ).asResource()
                .onLoading {
                    setState { copy(cameraState = CameraState.Uploading) }
                }.onSuccess {
                    postEvent(IqaCameraEffect.Finish(null, buildPhotoMap()))
                }.onError { _, _, _ ->
                    setState { copy(cameraState = buildCameraState()) }
                }.collect()
        }
    }

    /**
     * A null quality level becomes an empty string before the check. The method returns at once on
     * "SUCCESS"; otherwise it suspends until the server fetch resolves.
     */
    private suspend fun checkOrFetchIqaServiceLicence(ocrCameraService: OcrCameraService): String {
        val qualityLevelStr = IqaSdkSettings.getQualityLevel()
        val status = ocrCameraService.checkLicence(qualityLevelStr ?: "")
        if (status == "SUCCESS") return status
        // Fetch a licence from the server and check again.
        return suspendCoroutine { continuation ->
            launchGlobal {
                photoRepo
                    .fetchIqaLicence()
                    .asResource()
                    .onLoading { }
                    .onSuccess { licence ->
                        continuation.resume(ocrCameraService.checkLicence(licence?.license.orEmpty()))
                    }.onError { _, _, _ ->
                        continuation.resume("")
                    }.collect()
            }
        }
    }

    /**
     * There are three outcomes: SUCCESS runs the callback, LICENSE_EXPIRE posts LicenceExpired,
     * and every other status posts LicenceFailed.
     */
    private fun doCheckOrFetchIqaServiceLicence(
        ocrCameraService: OcrCameraService,
        onSuccess: () -> Unit = { stateMachine.updateState(buildStateMachineData()) },
    ) {
        viewModelScope.launch {
            val licenceStatus = checkOrFetchIqaServiceLicence(ocrCameraService)
            when (licenceStatus) {
                "SUCCESS" -> {
                    onSuccess.invoke()
                }
                "LICENSE_EXPIRE" ->
                    postEvent(IqaCameraEffect.LicenceExpired)
                else -> postEvent(IqaCameraEffect.LicenceFailed)
            }
        }
    }

    /**
     * The snapshot combines whether the type has a back side, the saved photos and the in-memory
     * paths. It is stored before it is returned, so cameraData reads it back.
     */
    private fun buildStateMachineData(): StateMachineData {
        setCameraData(
            StateMachineData(
                idType.hasBack,
                frontPhoto,
                backPhoto,
                frontPath,
                backPath,
            ),
        )
        return cameraData
    }

    private fun pushCameraData() {
        stateMachine.updateState(buildStateMachineData())
    }

    private fun setCameraData(data: StateMachineData) {
        savedStateHandle["camera_data"] = data
    }

    /**
     * Both writes are needed: the field serves the current instance, and the saved key serves the
     * next one.
     */
    private fun setIdType(idType: IDType) {
        savedStateHandle["arg_id_type"] = idType
        this.idType = idType
    }

    private fun setExistedIdType(idType: String) {
        savedStateHandle["existedIDType"] = idType
        existedIdType = idType
    }

    private fun hasFrontPhoto() = IdPhotoChecker.isPhotoValid(frontPhoto)

    private fun hasBackPhoto() = IdPhotoChecker.isPhotoValid(backPhoto)

    /**
     * Whether a side exists depends on both the module and the type code, so a type may have only
     * a front or only a back.
     */
    private fun hasFrontSide(type: String) = IdPhotoChecker.hasFrontSide(creditApplicationModule, type)

    private fun hasBackSide(type: String) = IdPhotoChecker.hasBackSide(creditApplicationModule, type)

    /**
     * Clearing removes the persisted photo and the in-memory path and bitmap, so the next snapshot
     * and UI build both drop that side.
     */
    private fun clearFrontPhoto() {
        setFrontPhoto(null)
        frontPath = null
        frontBitmap = null
    }

    private fun clearBackPhoto() {
        setBackPhoto(null)
        backPath = null
        backBitmap = null
    }

    /**
     * Clears the photos of the sides to retake and returns which sides exist for the current ID type.
     */
    private fun retakeAndCapture(type: RetakeType): Pair<Boolean, Boolean> {
        // A side the type lacks is left untouched, and for a single-side retake captureIsFront is
        // changed only when that side exists.
        val hasFront = hasFrontSide(idType.type)
        val hasBack = hasBackSide(idType.type)
        when (type) {
            RetakeType.FRONT -> {
                if (hasFront) {
                    clearFrontPhoto()
                    captureIsFront = true
                }
            }

            RetakeType.BACK -> {
                if (hasBack) {
                    clearBackPhoto()
                    captureIsFront = false
                }
            }

            // For example, a back-only type gives hasFront false and hasBack true, so capture
            // starts on the back; with neither side, it falls back to the front.
            RetakeType.ALL -> {
                if (hasFront) {
                    clearFrontPhoto()
                }
                if (hasBack) {
                    clearBackPhoto()
                }
                // Start from the front unless only the back side exists.
                captureIsFront = hasFront || !hasBack
            }
        }
        // retakeFromAction reads these flags as "something was cleared", although they only report
        // which sides exist.
        return hasFront to hasBack
    }

    private fun deletePhoto(file: File) {
        viewModelScope.launch(Dispatchers.IO) {
            file.delete()
        }
    }

    private fun setBackPhoto(photo: IcPhoto?) {
        savedStateHandle["icBackPhoto"] = photo
    }

    private fun setBackState(state: SubState) {
        savedStateHandle["backState"] = state
    }

    private fun setFrontPhoto(photo: IcPhoto?) {
        savedStateHandle["icFrontPhoto"] = photo
    }

    private fun setFrontState(state: SubState) {
        savedStateHandle["frontState"] = state
    }

    /**
     * getMainState reads this key when the next instance is created, so the main machine restarts
     * from the last state that was mirrored.
     */
    private fun setMainState(state: MainState) {
        savedStateHandle["MainState"] = state
    }

    /**
     * This needs at least two types and a field that is not explicitly non-editable; a missing
     * field counts as editable. The first call records the current type and returns true, and
     * later calls return true only while neither photo is valid.
     */
    private fun shouldShowIdTypePicker(): Boolean {
        if (idTypeList.size >= 2 && getIdTypeField()?.editable != false) {
            if (existedIdType.isNullOrEmpty()) {
                setExistedIdType(idType.type)
                return true
            }
            if (!hasFrontPhoto() && !hasBackPhoto()) {
                return true
            }
        }
        return false
    }

    /**
     * Finds the field by its name; a null module or null fields list yields null.
     */
    private fun getIdTypeField(): ModuleField? = creditApplicationModule?.fields?.find { it.name == "idType" }

    private fun isIdIncomplete() = !isIdComplete()

    private fun isIdComplete(): Boolean = IdPhotoChecker.isIdComplete(idType, frontPhoto, backPhoto)

    /**
     * Without a saved state the screen starts as NoPermission.
     */
    private fun getMainState() = savedStateHandle.get<MainState>("MainState") ?: MainState.NoPermission()

    private fun setShowTakePhotoBtn(value: Boolean) {
        savedStateHandle["showTakePhotoBtn"] = value
    }

    /**
     * The keys match the saved-state keys of the photos, and invalid photos are left out.
     */
    private fun buildPhotoMap() =
        buildMap<String, IcPhoto?> {
            if (hasFrontPhoto()) {
                put("icFrontPhoto", frontPhoto)
            }
            if (hasBackPhoto()) {
                put("icBackPhoto", backPhoto)
            }
        }

    /**
     * Only when the type has at least one side does it hide the button, let the user decide, and
     * re-check the licence, which pushes a new snapshot.
     */
    private fun retakeFromAction(
        type: RetakeType,
        ocrCameraService: OcrCameraService,
    ) {
        val (isFrontCleared, isBackCleared) = retakeAndCapture(type)
        if (isFrontCleared || isBackCleared) {
            setShowTakePhotoBtn(false)
            setOcrCameraConfig(
                getOcrCameraConfig().copy(enableUserDecide = true),
            )
            doCheckOrFetchIqaServiceLicence(ocrCameraService)
        }
    }

    /**
     * The type is stored before the retake, so the side checks and the snapshot use the new type.
     */
    private fun selectIdType(
        action: IqaCameraAction.SelectIdType,
        type: IDType,
    ) {
        setIdType(type)
        retakeFromAction(RetakeType.ALL, action.ocrCameraService)
        if (action.displayName != type.displayName) {
            Analytics.track(ActionOuterClass.Action.ChooseIDTypeClick, params = mapOf("IDType" to type.type))
        }
    }

    private fun onSameIdTypeSelected(action: IqaCameraAction.SelectIdType) {
        doCheckOrFetchIqaServiceLicence(action.ocrCameraService)
    }

    /**
     * An unknown display name is ignored. Choosing the current type only re-checks the licence and
     * keeps the photos.
     */
    private fun onIdTypeSelected(action: IqaCameraAction.SelectIdType) {
        val id = idTypeList.find { it.displayName == action.displayName } ?: return
        if (idType.displayName == action.displayName) {
            onSameIdTypeSelected(action)
        } else {
            selectIdType(action, id)
        }
    }

    /**
     * The side is taken from captureIsFront when tracking runs, so it follows the side currently
     * selected for capture.
     */
    private fun trackPhotoUploadResult(
        status: EventOuterClass.StatusMessage.Status,
        errMsg: String? = null,
        errCode: String? = null,
    ) {
        Analytics.track(
            ActionOuterClass.Action.PhotoUploadResult,
            params =
                mapOf(
                    "side" to
                        if (captureIsFront) {
                            "front"
                        } else {
                            "back"
                        },
                    "IDType" to idType.type,
                ),
            statusMessage = AnalyticsStatusMessage(status = status, message = errMsg, code = errCode),
        )
    }

    /**
     * Retaking comes first, then uploading; otherwise the preview gets a config stamped with the
     * current time.
     */
    private fun buildCameraState(): CameraState =
        when {
            isRetaking -> {
                CameraState.Idle
            }
            isFrontUploading || isBackUploading -> {
                CameraState.Uploading
            }
            else ->
                CameraState
                    .Preview(
                        getOcrCameraConfig().copy(currentTime = System.currentTimeMillis()),
                    )
        }

    /**
     * Without a saved config, a default is built from the current type and side but not stored.
     * Once setOcrCameraConfig stores one, later changes to captureIsFront no longer reach it.
     */
    fun getOcrCameraConfig(): OcrCameraConfig =
        when (val c = savedStateHandle.get<OcrCameraConfig>("ocrCameraConfig")) {
            null -> {
                val type = idType.type
                val isFront = captureIsFront
                val cameraType = BridgeManager.instance.config.iqaCameraKey()
                OcrCameraConfig(cameraType, true, isFront, type, autoScanLimitTime, 2000)
            }
            else -> {
                c
            }
        }

    /**
     * Every copy with a changed enableUserDecide goes through here, so the stored config is the
     * one that later previews and CameraReady use.
     */
    fun setOcrCameraConfig(value: OcrCameraConfig) {
        savedStateHandle["ocrCameraConfig"] = value
    }

    companion object
}
