package com.briretia.paylater.moudle.kyc

import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import proto.ActionOuterClass

/** The events of a KYC flow: a page's submit result, the flow's end, and the bury data a submit answer carries. */
object KycAnalytics {

    /** The user left a flow page [pageName] by its back button. */
    fun trackPageBack(pageName: String, businessLine: String?) {
        Analytics.track(ActionOuterClass.Action.BackClick, params = mapOf("pageName" to pageName, "businessLine" to businessLine))
    }

    fun trackFlowFinished(type: String?, moduleCount: Int?, businessLine: String?) {
        Analytics.track(
            ActionOuterClass.Action.ATOME_APP_DEBUG,
            params = mapOf("rd_action" to "kyc_flow_finished", "type" to type, "moduleCount" to moduleCount, "businessLine" to businessLine)
        )
    }

    fun trackSubmitResult(
        statusMessage: AnalyticsStatusMessage,
        result: CreditApplicationResult?,
        type: String?,
        isInProgressState: Boolean,
        kycState: String?,
        isKycModule: Boolean,
        module: String?,
        businessLine: String?
    ) {
        Analytics.track(
            ActionOuterClass.Action.NextClickResult,
            statusMessage = statusMessage,
            params = mapOf(
                "creditOrderStatus" to result?.creditOrderStatus, "type" to type, "isInProgressState" to isInProgressState,
                "kycState" to kycState, "isKycModule" to isKycModule, "module" to module, "businessLine" to businessLine
            )
        )
    }

    /** Nothing is tracked without bury data. */
    fun trackBuryData(buryData: Any?) {
        if (buryData == null) return
        Analytics.track(ActionOuterClass.Action.ATOME_APP_DEBUG, params = mapOf("rd_action" to "kyc_bury_data", "buryData" to buryData))
    }
}
