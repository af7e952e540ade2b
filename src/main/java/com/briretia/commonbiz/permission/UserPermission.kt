package com.briretia.commonbiz.permission

/** A permission the app keeps itself (not the system's); declining its guide records the refusal. */
interface UserPermission {
    fun deniedPermission()
}
