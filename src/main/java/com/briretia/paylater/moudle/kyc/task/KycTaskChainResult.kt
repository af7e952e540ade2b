/*
 * Serializable pairing of flow data with its ordered page list.
 */
package com.briretia.paylater.moudle.kyc.task

import com.briretia.flowenginelib.FlowPage
import java.io.Serializable

data class KycTaskChainResult(
    val flowData: FlowData,
    val pageList: List<FlowPage>
) : Serializable
