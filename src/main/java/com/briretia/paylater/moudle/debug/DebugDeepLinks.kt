/*
 * Debug helpers that hand fixed deep-link URLs to the activity's deepLinkHandler, one suspend
 * extension per link. Each handler call suspends on the caller's coroutine.
 */
package com.briretia.paylater.moudle.debug

/**
 * The https link carries an encoded q payload and addBackPoint=true, which the handler reads.
 */
suspend fun DebugActivity.openBackNavigatorDeepLink() {
    val linkHandler = this.deepLinkHandler
    val link = "https://app.shopnow.example/entry?atome_boost_stamp=1711077344614&q=eyJ0eXBlIjoiVEVTVF9CQUNLX05BVklHQVRPUiIsInN0YXR1cyI6IkVOQUJMRUQiLCJjb3VudHJ5Q29kZSI6IlBIIn0=&addBackPoint=true"

    linkHandler.handleStringUrl(link)
}

/**
 * The link differs from openBackNavigatorDeepLink only in its q payload, so the handler takes
 * another route.
 */
suspend fun DebugActivity.openOfflineCashPage() {
    val linkHandler = this.deepLinkHandler
    val link = "https://app.shopnow.example/entry?atome_boost_stamp=1711077344614&q=eyJ0eXBlIjoiT0ZGTElORV9XRUJfVklFVyIsInN0YXR1cyI6IkVOQUJMRUQiLCJxdWVyeSI6eyJ0aXRsZSI6IkF0b21lIENhc2giLCJwYXRoIjoiL2Nhc2gvdW5pcXVlLWVudHJ5IiwidWkiOiJOQVRJVkVfU1RZTEUifSwiY291bnRyeUNvZGUiOiJQSCJ9&addBackPoint=true"

    linkHandler.handleStringUrl(link)
}

/**
 * Uses the custom shopnow scheme rather than https, and has no addBackPoint or stamp parameters.
 */
suspend fun DebugActivity.openWebPageDeepLink() {
    val linkHandler = this.deepLinkHandler
    val link = "shopnow://link.shopnow.example/entry?q=eyJzdGF0dXMiOm51bGwsImlkIjpudWxsLCJ0aXRsZSI6bnVsbCwibWVzc2FnZSI6bnVsbCwiY29udGFpbmVySWQiOm51bGwsInR5cGUiOiJXRUJfVklFVyIsInF1ZXJ5Ijp7ImluaXRpYWxVcmwiOiJodHRwczovL25ld3MuZ29vZ2xlLmNvbS9ob21lP2hsPWVuLVNHJmdsPVNHJmNlaWQ9U0c6ZW4iLCJ0aXRsZSI6Ikdvb2dsZSBOZXdzIn19"

    linkHandler.handleStringUrl(link)
}

suspend fun DebugActivity.openGoogleNewsDeepLink() {
    val linkHandler = this.deepLinkHandler
    // Same link as openWebPageDeepLink.
    val link = "shopnow://link.shopnow.example/entry?q=eyJzdGF0dXMiOm51bGwsImlkIjpudWxsLCJ0aXRsZSI6bnVsbCwibWVzc2FnZSI6bnVsbCwiY29udGFpbmVySWQiOm51bGwsInR5cGUiOiJXRUJfVklFVyIsInF1ZXJ5Ijp7ImluaXRpYWxVcmwiOiJodHRwczovL25ld3MuZ29vZ2xlLmNvbS9ob21lP2hsPWVuLVNHJmdsPVNHJmNlaWQ9U0c6ZW4iLCJ0aXRsZSI6Ikdvb2dsZSBOZXdzIn19"

    linkHandler.handleStringUrl(link)
}
