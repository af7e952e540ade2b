/*
 * Fetches a liveness licence for a given token, validates it with the liveness SDK, and then
 * submits a face check for a liveness id, exposing the outcome as one LiveData state. clickNext
 * must succeed before verifyFaceRecognition, because the stage token it stores is what the face
 * request sends. Both calls collect a resource flow on the IO dispatcher and map its loading,
 * success and error steps onto whole-state updates. Licence failures and every face-check result
 * are also sent to analytics.
 */
package com.briretia.biometrics.challenge

import ai.advance.liveness.lib.GuardianLivenessDetectionSDK
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.briretia.biometrics.data.LivenessRepo
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.VerifyFaceReq
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.network.vo.asResource as handleResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onLoading
import com.briretia.core.network.vo.onSuccess
import event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass.Action
import proto.EventOuterClass.StatusMessage.Status

class ChallengeViewModel(
    private val livenessRepo: LivenessRepo,
    private val userRepo: UserRepo,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Read-only view for observers; the getter reads the backing field only when called, so
     * declaring it first is harmless.
     */
    val uiState: LiveData<VerifyLivenessUIModel>
        get() = mutableUiState
    private val mutableUiState = MutableLiveData<VerifyLivenessUIModel>()

    private var cachedStageToken: String? = null

    /**
     * Each call replaces the whole state, so any field not passed falls back to its default; a
     * success or error update therefore also turns showLoading off. The calls run on the IO
     * dispatcher, so the state is posted (setValue would throw off the main thread).
     */
    private fun updateUiState(
        showLoading: Boolean = false,
        licenceCheckResult: Event<Boolean>? = null,
        faceRecognitionSuccess: Event<String?>? = null,
        showError: Event<Triple<Throwable?, String?, String?>>? = null
    ) {
        mutableUiState.postValue(VerifyLivenessUIModel(
            showLoading,
            licenceCheckResult,
            faceRecognitionSuccess,
            showError
        ))
    }

    /**
     * Null when the user repo holds no user info.
     */
    val currentUserId: String?
        get() = userRepo.getUserInfo()?.userId

    /**
     * The token lives in the saved-state handle so it can still be read after the process is
     * recreated.
     */
    private fun readStageToken(): String? = savedStateHandle.get<String?>("stageToken")

    private fun writeStageToken(token: String?) {
        cachedStageToken = token
        savedStateHandle["stageToken"] = token
    }

    /**
     * Each call launches a separate collection, so repeated taps can overlap and post states in
     * any order.
     */
    fun clickNext(token: String) {
        viewModelScope.launch(Dispatchers.IO) {
            livenessRepo.fetchLivenessLicenceForIVS(token).handleResource()
                .onSuccess {
                    // 根据 license 校验结果，反馈不同的流程
                    writeStageToken(it?.token)

                    // A success with a null body or a null licence falls through to the run branch
                    // below.
                    val licenseData: String? = it?.license
                    licenseData?.let { licenceContent ->
                        val checkResult =
                            GuardianLivenessDetectionSDK.setLicenseAndCheck(licenceContent)
                        // Only the exact string "SUCCESS" counts as a pass; any other SDK reply,
                        // including a different case, is a failure.
                        updateUiState(licenceCheckResult = Event("SUCCESS" == checkResult))
                        // Failures are tracked with the licence text itself in the params; a
                        // licence that is absent is not tracked.
                        if ("SUCCESS" != checkResult) {
                            Analytics.track(
                                Action.FaceVerifyResult,
                                params = mapOf("license" to licenceContent, "licenseCheckResult" to checkResult),
                                statusMessage = AnalyticsStatusMessage(Status.Failure, "License invalid")
                            )
                        }
                    } ?: run {
                        // A missing licence reports false just like a failed check, so observers
                        // cannot tell the two apart.
                        updateUiState(licenceCheckResult = Event(false))
                    }
                }
                .onError { t, code, msg ->
                    updateUiState(showError = Event(Triple(t, code, msg)))
                }
                .onLoading { updateUiState(showLoading = true) }
                .collect()
        }
    }


    /**
     * A null livenessId, or no stored stage token, is sent as an empty string rather than stopping
     * the request.
     */
    fun verifyFaceRecognition(livenessId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            livenessRepo.verifyFaceRecognitionForIVS(
                VerifyFaceReq(livenessId.orEmpty(), readStageToken().orEmpty())
            ).handleResource()
                .onSuccess {
                    // Observers get the token from the verify response, which may be null even on
                    // success.
                    updateUiState(faceRecognitionSuccess = Event(it?.token))
                    Analytics.track(Action.IVSVerifyResult,
                        statusMessage = AnalyticsStatusMessage(Status.Success),
                        params = mapOf("livenessId" to livenessId)
                    )
                }
                .onError { t, code, msg ->
                    updateUiState(showError = Event(Triple(t, code, msg)))
                    // Failure events carry the server code and message; a null livenessId is
                    // tracked as null.
                    Analytics.track(
                        Action.IVSVerifyResult,
                        statusMessage = AnalyticsStatusMessage(
                            Status.Failure, message = msg, code = code
                        ),
                        params = mapOf("livenessId" to livenessId)
                    )
                }
                .onLoading {
                    updateUiState(showLoading = true)
                }
                .collect()
        }
    }

    /**
     * In each update, at most one of the three event fields is set; a null field means that signal
     * is absent this time.
     */
    data class VerifyLivenessUIModel(
        val showLoading: Boolean,
        val licenceCheckResult: Event<Boolean>?,
        val faceRecognitionSuccess: Event<String?>?,
        val showError: Event<Triple<Throwable?, String?, String?>>?
    )
}
