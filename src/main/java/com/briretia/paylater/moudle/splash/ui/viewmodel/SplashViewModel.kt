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
import com.blankj.utilcode.util.D_2
import config.IRemoteConfigService
import firebase.FirebaseTokenService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import proto.ActionOuterClass.Action

class SplashViewModel(
    private val firebaseToken: FirebaseTokenService,
    private val iRemoteConfigService: IRemoteConfigService
) : BaseViewModel() {
    private val loadingState = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingState

    lateinit var webOfflineViewModel: WebOfflineViewModel

    fun init() {
        viewModelScope.launch {
            val start = System.currentTimeMillis()
            // 解压离线包
            try {
                if (iRemoteConfigService.isOfflineWorkEnabled()) {
                    OfflineWorkManager.register("splash", WebOfflineUnzipOptions())
                    OfflineWorkManager.register("splash", OfflineUnzipCallback)
                    OfflineWorkManager.start("splash", true)
                } else {
                    webOfflineViewModel.unzip()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                Analytics.track(
                    Action.ATOME_APP_DEBUG,
                    params = mapOf(
                        "type" to "web_offline_unzip_error",
                        "errorMsg" to e.message,
                        "freeSpace" to D_2.a().applicationContext.filesDir.freeSpace.toString()
                    )
                )
            }
            val duration = System.currentTimeMillis() - start
            Analytics.track(
                Action.ATOME_APP_DEBUG, params = mapOf(
                    "type" to "web_offline_unzip_success",
                    "duration" to duration.toString(),
                    "freeSpace" to D_2.a().applicationContext.filesDir.freeSpace.toString()
                )
            )
            if (duration < 1000) {
                delay(1000 - duration)
            }
            FileChooserFragment.prepare()
            loadingState.o(true)
        }
        firebaseToken.refreshToken()
        iRemoteConfigService.fetch()
    }
}
