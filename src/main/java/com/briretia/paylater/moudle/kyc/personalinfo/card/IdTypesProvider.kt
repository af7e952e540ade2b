/*
 * Supplies the configured ID types without NATIONAL_ID and PRC_ID, reading BridgeManager's config
 * again on each invoke.
 */
package com.briretia.paylater.moudle.kyc.personalinfo.card

import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType

private object IdTypesProvider : () -> List<IDType> {

    override fun invoke(): List<IDType> {
        return BridgeManager.instance.config.idTypes.filter { it.type != "NATIONAL_ID" && it.type != "PRC_ID" }
    }
}
