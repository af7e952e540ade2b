package com.briretia.paylater.moudle.kyc

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.moudle.kyc.task.FlowData
import java.util.concurrent.atomic.AtomicBoolean

open class BaseKycViewModel(
    private val deviceInfoService: DeviceInfoService,
    private val enumTypesHelper: EnumTypesHelper,
) : BaseViewModel(), BaseKycInterface {

    private val resultLiveData = MutableLiveData<CreditApplicationResult>()
    /**
     * Starts false, so the view model begins in the not-loading state.
     */
    override val loadingFlag = AtomicBoolean(false)

    override var modules: List<CreditApplicationModule>? = null
    override var stepIndex: Int = 0

    /**
     * Starts as two entries, both 0.
     */
    override var selectedIndexes: ArrayList<Int> = arrayListOf(0, 0)


    override var flowName: String? = null

    override var arguments: Bundle? = null
    override var buryPointUserInfo: UserInfoForBuryPoint? = null

    override suspend fun executeWithDeviceInfo(
        buryPoint: String,
        levelId: String?,
        backMethod: suspend () -> Unit,
    ) {
        deviceInfoService.runWithDeviceInfo(buryPoint, levelId, backMethod)
    }


    override val creditApplicationModules: List<CreditApplicationModule>? get() = modules

    /** A submit result lists the modules still to do: the first row is the one the page goes on with. */
    override val moduleGroupIndex: Int get() = 0

    override val inProgress: List<Int> get() = selectedIndexes

    override val bundle: Bundle? get() = arguments

    override var userInfoForBuryPoint: UserInfoForBuryPoint?
        get() = buryPointUserInfo
        set(value) { buryPointUserInfo = value }

    /** The destination of the flow the page was opened with. */
    override val kycDestination: String?
        get() = (arguments?.getSerializable("flow_data") as? FlowData)?.destination

    /** The page was opened by a card KYC flow. */
    fun isCardKyc(): Boolean = (arguments?.getSerializable("flow_data") as? FlowData)?.businessLine == "CARD"

    override val kycState: Any? get() = flowName

    override val enumTypeKey: CreditApplicationModule? get() = modules?.getOrNull(stepIndex)

    override val isLastModule: Boolean get() = stepIndex >= (modules?.size ?: 0) - 1

    override fun updateModules(modules: List<CreditApplicationModule>) {
        this.modules = modules
    }

    /** The module of the current step, or null past the last one. */
    override fun getCurrentModule(): CreditApplicationModule? = modules?.getOrNull(stepIndex)

    /** Goes back to the first step, as at the start. */
    fun resetSteps() {
        stepIndex = 0
        selectedIndexes = arrayListOf(0, 0)
    }

    // 当前是否为新流程入口
    fun isNewFlowEntry(): Boolean {
        // A null Bundle or an absent key both give false.
        return arguments?.getBoolean("KYC_NEW_FLOW_ENTRY", false) == true
    }
}
