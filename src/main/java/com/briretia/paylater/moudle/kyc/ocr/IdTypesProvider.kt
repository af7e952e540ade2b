/*
 * Reads the ID type list from the bridge config on every invoke.
 */
package com.briretia.paylater.moudle.kyc.ocr

import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType

internal object IdTypesProvider : () -> List<IDType> {
    override fun invoke(): List<IDType> = BridgeManager.instance.config.idTypes
}
