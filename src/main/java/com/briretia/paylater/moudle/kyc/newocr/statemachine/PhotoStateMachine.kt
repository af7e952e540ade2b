package com.briretia.paylater.moudle.kyc.newocr.statemachine

import com.briretia.commonbiz.user.IcPhoto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The state of one side of the card: Completed once its photo is uploaded (valid), Uploading while
 * a taken photo's file waits for its upload, Default before a photo is taken.
 */
class PhotoStateMachine {
    private val state = MutableStateFlow<SubState>(SubState.Default())
    val stateFlow: StateFlow<SubState> = state.asStateFlow()

    /** Starts from [state], as saved before the page was recreated. */
    fun setInitialState(state: SubState) {
        this.state.value = state
    }

    fun process(photo: IcPhoto?, filePath: String?): SubState {
        val next = when {
            photo?.isValid() == true -> SubState.Completed()
            !filePath.isNullOrEmpty() -> SubState.Uploading()
            else -> SubState.Default()
        }
        state.value = next
        return next
    }
}
