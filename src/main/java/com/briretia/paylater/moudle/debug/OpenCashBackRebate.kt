/*
 * Debug shortcut that sends the cash-back rebate link type to the deep-link handler.
 */
package com.briretia.paylater.moudle.debug

import com.briretia.core.deeplink.LinkType

suspend fun DebugActivity.openCashBackRebate() {
    deepLinkHandler.handleLinkType(LinkType.CASH_BACK_REBATE, emptyMap(), false)
}
