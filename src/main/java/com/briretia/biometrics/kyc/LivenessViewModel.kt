/*
 * Fetches a liveness licence from the repository, checks it with the Guardian liveness SDK and
 * reports the outcome through LiveData. Each click method starts a coroutine on the IO dispatcher
 * and hands a repository flow to fetchLicence. That method posts loading true when collection
 * starts, and loading false on success or error. It then posts either a boolean check result or an
 * error message. All updates use postValue because they are made off the main thread.
 */
package com.briretia.biometrics.kyc

import ai.advance.liveness.lib.GuardianLivenessDetectionSDK
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretia.biometrics.data.LivenessRepo
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.LicenseResult
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onError
import kotlinx.coroutines.flow.onStart
import com.briretia.core.network.vo.onSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.EventOuterClass

class LivenessViewModel(
    private val livenessRepo: LivenessRepo,
    private val userRepo: UserRepo
) : BaseViewModel() {

    /**
     * True only when the SDK check of a fetched licence returned "SUCCESS"; false for a rejected
     * or null licence.
     */
    private val licenseResultMutable = MutableLiveData<Boolean>()

    val licenseResult: MutableLiveData<Boolean> = licenseResultMutable

    private val loadingMutable = MutableLiveData<Boolean>()

    val loading: MutableLiveData<Boolean> = loadingMutable

    private val licenseErrorMutable = MutableLiveData<String>()

    val licenseError: MutableLiveData<String> = licenseErrorMutable

    /**
     * Nothing runs until the terminal collect() call, which suspends until the flow completes.
     */
    private suspend fun fetchLicence(getResponse: Flow<ApiResponse<LicenseResult>>) {
        getResponse.asResource()
            .onSuccess {
                loadingMutable.postValue(false)
                val license = it?.license
                if (null != license) {
                    val licenseCheckResult =
                        GuardianLivenessDetectionSDK.setLicenseAndCheck(license)
                    // Only the exact string "SUCCESS" counts as valid; any other SDK result posts
                    // false.
                    licenseResultMutable.postValue("SUCCESS" == licenseCheckResult)
                    // A rejected licence is tracked with both the licence and the SDK result,
                    // while the null-licence branch below posts false without tracking.
                    if ("SUCCESS" != licenseCheckResult) {
                        Analytics.track(
                            action = ActionOuterClass.Action.FaceVerifyResult,
                            statusMessage = AnalyticsStatusMessage(
                                status = EventOuterClass.StatusMessage.Status.Failure,
                                message = "License invalid"
                            ),
                            params = mapOf(
                                "license" to license,
                                "licenseCheckResult" to licenseCheckResult
                            )
                        )
                    }
                } else {
                    licenseResultMutable.postValue(false)
                }
            }
            .onStart {
                // onStart fires before the upstream request is collected, so observers see loading
                // before any result.
                loadingMutable.postValue(true)
            }
            .onError { _, _, msg ->
                loadingMutable.postValue(false)
                // A null message is posted as an empty string, so observers still receive an
                // update.
                licenseErrorMutable.postValue(msg ?: "")
            }.collect()
    }

    fun clickNext() {
        viewModelScope.launch(Dispatchers.IO) {
            fetchLicence(livenessRepo.fetchLivenessLicense())
        }
    }

    fun clickNextForPHCard() {
        viewModelScope.launch(Dispatchers.IO) {
            fetchLicence(livenessRepo.fetchLivenessLicenceForPhCard())
        }
    }

    /**
     * Null when the repository has no user info.
     */
    fun getUserId(): String? {
        return userRepo.getUserInfo()?.userId
    }

}
