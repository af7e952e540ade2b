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
}
