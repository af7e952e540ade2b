/*
 * Combines a nullable CardBinType with a nullable CardBinInfo, so callers must handle either
 * missing.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CardBinResp(
    val cardInfo: CardBinType?,
    val cardBindInfo: CardBinInfo?
) : Serializable
