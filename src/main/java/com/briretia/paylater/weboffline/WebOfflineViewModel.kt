package com.briretia.paylater.weboffline

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.briretia.paylater.work.WorkerManager
import com.briretia.paylater.work.WorkerState

/**
 * The offline packages as the screens see them when the offline work manager is not switched on
 * for them: the work runs through WorkerManager (splash, main screen, a web page), and the states
 * it posts become the page's load state.
 */
class WebOfflineViewModel {
    private val loadStateData = MutableLiveData<LoadState>()
    val loadState: LiveData<LoadState> = loadStateData

    fun unzip() = WorkerManager.getInstance().start("splash")

    fun checkOfflineApk() = WorkerManager.getInstance().start("main")

    fun prepare() = WorkerManager.getInstance().start("web")

    fun updateWorkerStates(states: Map<String, WorkerState>) {
        val all = states.values.map { it.state }
        loadStateData.value = when {
            "working" in all -> LoadState.Update
            "failure" in all -> LoadState.Failed
            else -> LoadState.Done
        }
    }
}
