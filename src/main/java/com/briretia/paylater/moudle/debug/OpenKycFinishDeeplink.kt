/*
 * Debug shortcut that passes a fixed entry URL to the deep-link handler.
 */
package com.briretia.paylater.moudle.debug

import android.net.Uri

suspend fun DebugActivity.openKycFinishDeeplink() {
    // Unlike the plain entry shortcut, this URL adds close=1 and referenceId=onKycFinish after the
    // encoded q value.
    deepLinkHandler.handleUrl(Uri.parse("exampleapp://app.example/entry?q=eyJ0eXBlIjoiT1BFTl9LWUNfRkxPVyIsInN0YXR1cyI6IkVOQUJMRUQiLCJxdWVyeSI6eyJ1aSI6Ik5BVElWRV9TVFlMRSIsImJ1c2luZXNzTGluZSI6IkNBU0gifX0&close=1&referenceId=onKycFinish"))
}
