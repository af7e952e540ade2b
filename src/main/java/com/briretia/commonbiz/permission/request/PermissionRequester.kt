package com.briretia.commonbiz.permission.request

import com.briretia.commonbiz.utils.RequireState
import storage.MmkvManager

/**
 * Keeps the user's answer to the app's own (non-system) data permission, such as the app list;
 * it is asked again while it stands at ENQUIRE.
 */
object PermissionRequester {

    private const val KEY = "require_state"

    fun getRequireState(): RequireState =
        MmkvManager.getInstance().getMmkv("permission_requester").decodeString(KEY)
            ?.let { name -> RequireState.entries.firstOrNull { it.name == name } }
            ?: RequireState.ENQUIRE

    fun setRequireState(state: RequireState) {
        MmkvManager.getInstance().getMmkv("permission_requester").encode(KEY, state.name)
    }
}
