package com.briretia.paylater.moudle.kyc.liveness

import ai.advance.liveness.lib.GuardianLivenessDetectionSDK
import ai.advance.liveness.lib.Market
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.network.LicenseResult
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * The liveness SDK as the KYC landing page uses it: set up for the user's market, asked whether
 * the device can run a check, and given the licence the backend hands out.
 */
class LivenessService {

    /** SG, JP, TW and HK use the Singapore market as the global service; other countries their own. */
    fun initialize() {
        val country = BridgeManager.instance.config.country
        val market = when (country) {
            "TH" -> Market.Thailand
            "ID" -> Market.Indonesia
            "MY" -> Market.Malaysia
            "VN" -> Market.Vietnam
            "PH" -> Market.Philippines
            else -> Market.Singapore
        }
        GuardianLivenessDetectionSDK.init(Utils.getApp(), market, country in listOf("SG", "JP", "TW", "HK"))
        GuardianLivenessDetectionSDK.setDetectOcclusion(true)
    }

    fun isSupported(): Boolean = GuardianLivenessDetectionSDK.isDeviceSupportLiveness()

    /** Runs the licence request and answers its response (code, message, licence and token). */
    suspend fun verify(request: Flow<ApiResponse<LicenseResult>>): ApiResponse<LicenseResult> = request.first()

    /** "SUCCESS" when the SDK accepts the licence, else the SDK's code. */
    fun checkLicense(license: String?): String? = GuardianLivenessDetectionSDK.setLicenseAndCheck(license)
}
