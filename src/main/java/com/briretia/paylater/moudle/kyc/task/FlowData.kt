/*
 * Holds the state shared across one KYC flow run, built by ComposeFlowDataTask from the request,
 * bundle values and page data.
 */
package com.briretia.paylater.moudle.kyc.task

import com.briretia.commonbiz.network.CreditApplicationFlow
import com.briretia.commonbiz.network.CreditApplicationFlowExtra
import com.briretia.commonbiz.user.PersonalInfo
import java.io.Serializable
import java.util.LinkedList

/**
 * Java serialization of an instance succeeds only if every non-null value it holds is itself
 * serializable, including originalExtra and the entries of pageSharedData. ComposeFlowDataTask
 * does not set flowReferenceId, backPointPathStack or pageSharedData, so they keep their defaults.
 */
data class FlowData(
    // KycRequest
    val destination: String?,
    val paymentId: String?,
    val referenceId: String?,
    val businessLine: String?,
    val webResultCallback: String?,
    var flowReferenceId: String? = null,

    // PageListResult
    val pageToModuleMap: Map<String, FlowPageData>,

    val backPointPathStack: LinkedList<String>? = null,

    // KycUserInfo
    val userInfo: PersonalInfo?,

    // CreditApplicationFlow
    val creditApplicationFlow: CreditApplicationFlow?,

    // CreditApplicationFlowExtra
    val extra: CreditApplicationFlowExtra?,

    // Origin flow extra, parsed from the extra JSON
    val originalExtra: Any?,

    val pageSharedData: MutableMap<String, Any> = mutableMapOf(),


    // Sub flow direct
    val redirectUrl: String?
) : Serializable
