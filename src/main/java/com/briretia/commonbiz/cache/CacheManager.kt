package com.briretia.commonbiz.cache

import com.tencent.mmkv.MMKV
import storage.MmkvManager

/**
 * Who last logged in on this device, the session's passcode token, and which runtime permissions
 * the app has asked for already, kept in the "cache_manager" store.
 */
class CacheManager private constructor() {

    private val store: MMKV
        get() = MmkvManager.getInstance().getMmkv("cache_manager")

    /** Kept across logouts, so a login by another account can be told apart. */
    var userId: String
        get() = store.decodeString("user_id", "") ?: ""
        set(value) {
            store.encode("user_id", value)
        }

    var token: String?
        get() = store.decodeString("token")
        set(value) {
            if (value == null) store.remove("token") else store.encode("token", value)
        }

    fun markPermissionRequested(permission: String) {
        store.encode("permission_requested_$permission", true)
    }

    fun hasRequestedPermission(permission: String): Boolean =
        store.decodeBool("permission_requested_$permission", false)

    /** Drops the session's state at logout. */
    fun clear() {
        token = null
    }

    companion object {
        private val INSTANCE by lazy { CacheManager() }

        @JvmStatic
        fun getInstance(): CacheManager = INSTANCE
    }
}
