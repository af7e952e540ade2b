package com.briretia.paylater.moudle.kyc

import android.os.Bundle
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import java.util.concurrent.atomic.AtomicBoolean

/** What a KYC page's view model keeps of the flow: its modules, where the user is, and the page's arguments. */
interface BaseKycInterface {
    /** True while a request of the page is running. */
    val loadingFlag: AtomicBoolean
    var modules: List<CreditApplicationModule>?
    var stepIndex: Int
    var selectedIndexes: ArrayList<Int>
    var flowName: String?
    var arguments: Bundle?
    var buryPointUserInfo: UserInfoForBuryPoint?

    /** Runs [backMethod] once the device info for [buryPoint] has been collected. */
    suspend fun executeWithDeviceInfo(buryPoint: String, levelId: String?, backMethod: suspend () -> Unit)

    // What the submit result handling (ProcessKycResultHandle) reads and updates of the page.
    val creditApplicationModules: List<CreditApplicationModule>?
    /** The row of a submit result's module matrix that holds this page's modules. */
    val moduleGroupIndex: Int
    /** The flow's position markers: equal once the flow is through. */
    val inProgress: List<Int>
    val bundle: Bundle?
    var userInfoForBuryPoint: UserInfoForBuryPoint?
    /** Where the user goes once the flow is through. */
    val kycDestination: String?
    val kycState: Any?
    fun getCurrentModule(): CreditApplicationModule?
    /** The module whose enum types the next step needs. */
    val enumTypeKey: CreditApplicationModule?
    val isLastModule: Boolean
    fun updateModules(modules: List<CreditApplicationModule>)
}
