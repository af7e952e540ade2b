package com.briretia.paylater.work

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.briretia.offlinepackage.OffLineMode
import com.briretia.offlinepackage.work.OfflineWorkManager
import com.briretia.paylater.weboffline.OFFLINE_PACKAGES
import com.briretia.paylater.weboffline.OfflineListener

/** The state of one package's offline work: "working", "success" or "failure", with what went wrong. */
data class WorkerState(val state: String, val message: String? = null)

/**
 * Runs the offline work of the packages for a scene, each package once a run of the app, and
 * posts their states to workerStates, keyed by package.
 */
class WorkerManager private constructor() {
    private val states = LinkedHashMap<String, WorkerState>()
    private val statesData = MutableLiveData<Map<String, WorkerState>>()
    val workerStates: LiveData<Map<String, WorkerState>> = statesData

    private val listener = object : OfflineListener() {
        override fun onStart(mode: OffLineMode, force: Boolean) {
            super.onStart(mode, force)
            post(mode.packageName, WorkerState("working"))
        }

        override fun onSuccess(mode: OffLineMode, version: String?, path: String?) {
            super.onSuccess(mode, version, path)
            post(mode.packageName, WorkerState("success"))
        }

        override fun onFailure(mode: OffLineMode, error: Throwable) {
            post(mode.packageName, WorkerState("failure", error.message))
        }
    }

    init {
        OFFLINE_PACKAGES.forEach { OfflineWorkManager.addListener(it, listener) }
    }

    fun start(scene: String) = OfflineWorkManager.start(scene, false)

    @Synchronized
    private fun post(packageName: String, state: WorkerState) {
        states[packageName] = state
        statesData.postValue(LinkedHashMap(states))
    }

    companion object {
        private val INSTANCE by lazy { WorkerManager() }

        @JvmStatic
        fun getInstance(): WorkerManager = INSTANCE
    }
}
