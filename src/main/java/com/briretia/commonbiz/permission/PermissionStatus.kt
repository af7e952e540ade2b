package com.briretia.commonbiz.permission

/** Where a runtime permission stands for the app, as the permission screens and flows report it. */
enum class PermissionStatus {
    authorized,
    notAuthorized,
    notDetermined,
    notSupported,

    /** The user left the settings page without granting it. */
    Cancel
}
