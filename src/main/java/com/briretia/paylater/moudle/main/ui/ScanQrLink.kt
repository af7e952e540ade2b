/*
 * Routes a SCAN link type with an empty parameter map through the deep link handler.
 */
package com.briretia.paylater.moudle.main.ui

import com.briretia.core.deeplink.LinkType

private suspend fun MainActivity.scanQrLink() {
    deepLinkHandler.handleLinkType(
        LinkType.SCAN, emptyMap()
    )
}
