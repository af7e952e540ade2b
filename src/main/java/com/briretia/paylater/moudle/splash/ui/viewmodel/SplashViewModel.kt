/*
 * Runs the splash startup work in a coroutine: it unpacks the offline web package, records an
 * analytics event with the elapsed time and free disk space, holds the splash for at least one
 * second, prepares the file chooser, and then flips loading to true. The Firebase token upload and
 * the remote config fetch are called from init itself, outside the coroutine, so they never wait
 * for the unzip or the delay.
 */
package com.briretia.paylater.moudle.splash.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.core.analytics.Analytics
import com.briretia.offlinepackage.work.OfflineWorkManager
import com.briretia.paylater.weboffline.OfflineUnzipCallback
import com.briretia.paylater.weboffline.WebOfflineUnzipOptions
import com.briretia.paylater.weboffline.WebOfflineViewModel
import com.briretia.paylater.widget.webview.ui.FileChooserFragment
import com.blankj.utilcode.util.Utils
import services.IRemoteConfigService
import com.briretia.paylater.service.message.FirebaseToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import proto.ActionOuterClass.Action

class SplashViewModel(
    private val firebaseToken: FirebaseToken,
    private val iRemoteConfigService: IRemoteConfigService
) : BaseViewModel() {
    /**
     * Starts false and is set to true only as the last step of the init coroutine; observers read
     * it through loading.
     */
    private val loadingState = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingState

    /**
     * Must be assigned before init when the work-manager flag is off, because reading an
     * unassigned lateinit throws, and the catch below would then record an unzip error.
     */
    lateinit var webOfflineViewModel: WebOfflineViewModel

    fun init() {
        viewModelScope.launch {
            val start = System.currentTimeMillis()
            var unzipFailed = false
            // 解压离线包
            try {
                if (iRemoteConfigService.isOfflineWorkManagerEnabled()) {
                    OfflineWorkManager.setUnzipOptions("splash", WebOfflineUnzipOptions())
                    OfflineWorkManager.setUnzipCallback("splash", OfflineUnzipCallback)
                    OfflineWorkManager.start("splash", true)
                } else {
                    webOfflineViewModel.unzip()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                unzipFailed = true
                Analytics.track(
                    Action.ATOME_APP_DEBUG,
                    params = mapOf(
                        "type" to "web_offline_unzip_error",
                        "errorMsg" to e.message,
                        "freeSpace" to Utils.getApp().applicationContext.filesDir.freeSpace.toString()
                    )
                )
            }
            val duration = System.currentTimeMillis() - start
            if (!unzipFailed) Analytics.track(
                Action.ATOME_APP_DEBUG, params = mapOf(
                    "type" to "web_offline_unzip_success",
                    "duration" to duration.toString(),
                    "freeSpace" to Utils.getApp().applicationContext.filesDir.freeSpace.toString()
                )
            )
            // Pads the splash to one second: an unzip that takes 300 ms waits a further 700 ms,
            // while one that takes 1500 ms adds no wait.
            if (duration < 1000) {
                delay(1000 - duration)
            }
            FileChooserFragment.prepare()
            loadingState.setValue(true)
        }
        firebaseToken.uploadToken()
        iRemoteConfigService.fetchConfig()
    }
}
