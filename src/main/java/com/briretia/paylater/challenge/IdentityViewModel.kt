/*
 * Verifies a user's identity number and date of birth through the challenge repository and exposes
 * the outcome as LiveData state. Callers set flowType and referenceId before calling verify,
 * because flowType picks one of two repository calls and referenceId builds the forgotten-passcode
 * reference. verify runs on the IO dispatcher, reads the user id, and then collects a resource
 * stream. Its loading, success and error callbacks each replace the whole state through
 * updateState.
 */
package com.briretia.paylater.challenge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onLoading
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.ResourceUtils
import event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.EventOuterClass

class IdentityViewModel(
    val repo: ChallengeRepo,
    val userRepo: UserRepo
) : BaseViewModel() {
    private val _viewState = MutableLiveData<IdentityState>()
    val viewState: LiveData<IdentityState> = _viewState
    var flowType: String? = null
    var referenceId: String? = null

    /**
     * Returns the error text for null, empty or whitespace-only input such as "  ", and an empty
     * string for any other input. An empty result therefore means the value is valid.
     */
    val idNumberValidator: (String?) -> String = {
        if (it.isNullOrBlank()) {
            ResourceUtils.getString(R.string.passcode_identity_invalid)
        } else {
            ""
        }
    }

    init {
        // Posts a default state right away, so observers first see no loading, no error and no
        // response.
        updateState()
    }

    private fun updateState(
        isLoading: Boolean = false,
        error: Event<Triple<Throwable?, String?, String?>>? = null,
        response: Event<String?>? = null,
        showError: Boolean = false
    ) {
        // Each update replaces the whole state, so any field not passed falls back to its default;
        // a success or error therefore also clears isLoading. Verification runs on the IO
        // dispatcher, so the state is posted (setValue would throw off the main thread).
        _viewState.postValue(IdentityState(
            isLoading = isLoading,
            error = error,
            response = response,
            showError = showError
        ))
    }

    fun setLoading(loading: Boolean) {
        updateState(showError = loading)
    }

    fun verify(
        pageType: String,
        idNumber: String,
        dob: String,
        token: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val user = userRepo.getUserInfo()
            // Falls back to an empty id when getUserInfo returns null or the user has no id. The
            // request still goes ahead in that case.
            val userId = user?.userId.orEmpty()
            // Any other flowType, including null, takes the general verifyIdentity path.
            if (flowType != "APP_LOCAL_FORGET_SECURE_PASSCODE") {
                repo.verifyIdentity(userId, pageType, idNumber, dob, token)
                    .asResource()
                    .onLoading { updateState(isLoading = true) }
                    .onSuccess {
                        // The response field may carry a null token if the result has none.
                        updateState(response = Event(it?.token))
                    }
                    .onError { e, error, message ->
                        updateState(error = Event(Triple(e, error, message)), showError = true)
                    }
                    .collect()
            } else {
                // Forgotten-passcode flow checks IC number and date of birth, with tracking of the result
                val bizRef = referenceId?.takeIf { it.isNotBlank() }
                    ?.let { BridgeManager.instance.config.referencePrefix() + referenceId }
                // Passes null instead of an empty id. Likewise, bizRef is null when referenceId is
                // null or blank, and is otherwise the configured prefix followed by referenceId,
                // e.g. prefix "P-" and id "42" give "P-42".
                val fullRef = userId.takeIf { it.isNotBlank() }
                repo.verifyIcDobForForgetSecurePasscode(token, bizRef, fullRef, idNumber, dob)
                    .asResource()
                    .onLoading { updateState(isLoading = true) }
                    .onSuccess {
                        // The result is tracked before the state update, on success and failure
                        // alike.
                        Analytics.track(
                            ActionOuterClass.Action.VerifyClickResult,
                            statusMessage = AnalyticsStatusMessage(EventOuterClass.StatusMessage.Status.Success)
                        )
                        // This flow puts the stageToken into the same response field that the
                        // other flow fills with token.
                        updateState(response = Event(it?.stageToken))
                    }
                    .onError { e, error, message ->
                        Analytics.track(
                            ActionOuterClass.Action.VerifyClickResult,
                            statusMessage = AnalyticsStatusMessage(
                                EventOuterClass.StatusMessage.Status.Failure,
                                message = message,
                                code = error
                            )
                        )
                        updateState(error = Event(Triple(e, error, message)), showError = true)
                    }
                    .collect()
            }
        }
    }
}
