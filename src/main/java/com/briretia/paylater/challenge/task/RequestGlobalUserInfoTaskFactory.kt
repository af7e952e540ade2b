package com.briretia.paylater.challenge.task

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import biometric.IBiometricService
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.network.vo.Status
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.service.message.FirebaseToken
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Builds the last step of a login: the user's info and the global config are fetched, then the app opens. */
class RequestGlobalUserInfoTaskFactory @Inject constructor(
    private val userRepo: UserRepo,
    private val globalConfigUtil: GlobalConfigUtil,
    private val firebaseToken: FirebaseToken,
    private val appsFlyer: AppsFlyerService,
    private val deviceInfoService: DeviceInfoService,
    private val biometricService: IBiometricService,
) {
    /** [userId] is the logged-in user's, whose info the session's cookie already names. */
    fun create(
        @Suppress("UNUSED_PARAMETER") userId: String?,
        isFirstLogin: Boolean,
        canEnableDeviceBio: Boolean,
        deepLink: String?,
        entrySourcePageName: String?,
    ) = RequestGlobalUserInfoTask(this, isFirstLogin, canEnableDeviceBio, deepLink, entrySourcePageName)

    /**
     * Fetches the session's user info with the global config; then the push token goes up, the
     * device is reported (as registering on a first login), and the biometrics offer opens when the
     * device supports it and the login allowed it, else the main screen, both as a new task.
     */
    class RequestGlobalUserInfoTask(
        private val factory: RequestGlobalUserInfoTaskFactory,
        private val isFirstLogin: Boolean,
        private val canEnableDeviceBio: Boolean,
        private val deepLink: String?,
        private val entrySourcePageName: String?,
    ) {
        fun execute(activity: FragmentActivity, onResult: TaskCallback) = with(factory) {
            activity.lifecycleScope.launch {
                val resource = globalConfigUtil.combineUserInfo(userRepo.fetchUserInfo()).first { it.status != Status.RUNNING }
                if (resource.status != Status.SUCCESS) {
                    resource.message?.let { ToastUtils.showToast(it, ToastType.FAIL) }
                    onResult.onFailure(resource.code, resource.message)
                    return@launch
                }
                firebaseToken.uploadToken()
                if (isFirstLogin) appsFlyer.trackEvent(Utils.getApp(), "Register_Success")
                deviceInfoService.reportDeviceInfo(if (isFirstLogin) DeviceInfoService.SCENE_REGISTER else DeviceInfoService.SCENE_LOGIN)
                val biometrics = biometricService.isSupported(activity) && canEnableDeviceBio
                ARouter.getInstance()
                    .build(if (biometrics) "/path/biometrics_enable_activity" else "/path/main")
                    .withString("deepLink", deepLink)
                    .withString("EntrySourcePageName", entrySourcePageName)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation(activity)
                if (!biometrics) ToastUtils.showToast(R.string.login_success, ToastType.SUC)
                onResult.onSuccess()
            }
        }
    }
}
