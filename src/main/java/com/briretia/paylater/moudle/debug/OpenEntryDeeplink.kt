/*
 * Debug shortcut that passes a fixed entry URL to the deep-link handler.
 */
package com.briretia.paylater.moudle.debug

import android.net.Uri

suspend fun DebugActivity.openEntryDeeplink() {
    deepLinkHandler.handleUrl(Uri.parse("exampleapp://app.example/entry?q=eyJ0eXBlIjoiQVRPTUVfQ0FSRCJ9"))
}
