package com.briretia.paylater.weboffline

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.briretia.offlinepackage.OffLineMode
import com.briretia.offlinepackage.work.OfflineWorkManager

/**
 * Hears the runs of one offline package; one with an owner is dropped once the owner is
 * destroyed. isUpdated() tells whether the last run installed a version other than the one it
 * started from.
 */
open class OfflineListener(private val owner: LifecycleOwner? = null) {
    private var startVersion: String? = null
    private var version: String? = null

    open fun onStart(mode: OffLineMode, force: Boolean) {
        startVersion = OfflineWorkManager.localVersion(mode.packageName)
        version = startVersion
    }

    open fun onSuccess(mode: OffLineMode, version: String?, path: String?) {
        this.version = version
    }

    open fun onFailure(mode: OffLineMode, error: Throwable) {
    }

    fun isUpdated(): Boolean = version != startVersion

    fun isActive(): Boolean = owner == null || owner.lifecycle.currentState != Lifecycle.State.DESTROYED
}
