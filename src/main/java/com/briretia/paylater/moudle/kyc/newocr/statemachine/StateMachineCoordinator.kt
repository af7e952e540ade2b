package com.briretia.paylater.moudle.kyc.newocr.statemachine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import permission.PermissionChecker
import timber.log.Timber

/**
 * The state machine coordinator consists of a front photo state machine and a back photo state machine.
 */
class StateMachineCoordinator(
        val frontMachine: PhotoStateMachine,
        val backMachine: PhotoStateMachine
) {

    /**
     * Stays NoPermission until the first updateState or setMainState call.
     */
    private val mainState = MutableStateFlow<MainState>(MainState.NoPermission())
    val mainStateFlow: StateFlow<MainState> = mainState.asStateFlow()

    /**
     * Determine whether all required photos are valid and photo collection is complete
     * @param data StateMachineData
     */
    private fun isComplete(data: StateMachineData): Boolean {
        // A photo counts only when it is non-null and isValid(). The back photo is ignored unless
        // required, so a valid front with a null back is complete.
        return (!data.requiresBackPhoto && (data.icFrontPhoto?.isValid() == true))
                || (data.requiresBackPhoto && (data.icFrontPhoto?.isValid() == true && data.icBackPhoto?.isValid() == true))
    }

    /** Starts from [state], as saved before the page was recreated. */
    fun setInitialState(state: MainState) {
        mainState.value = state
    }

    fun updateState(data: StateMachineData) {
        // Both machines are processed on every call, front first.
        val frontState = frontMachine.process(data.icFrontPhoto, data.frontFilePath)
        val backState = backMachine.process(data.icBackPhoto, data.backFilePath)
        // Uploading on either side wins: the state is Pending even when both photos are already
        // valid.
        val statusState = if (frontState !is SubState.Uploading && backState !is SubState.Uploading) {
            if (isComplete(data)) {
                MainState.Completed()
            } else {
                // Permission is checked only when collection is incomplete, so Completed is kept
                // without permission.
                if (PermissionChecker.hasPermission()) {
                    MainState.Active()
                } else {
                    MainState.NoPermission()
                }
            }
        } else {
            MainState.Pending()
        }
        Timber.d("doAction---: mainState: ${statusState.javaClass.simpleName} frontState: ${frontState.javaClass.simpleName} backState: ${backState.javaClass.simpleName}")
        this.mainState.value = statusState
    }

    /**
     * Manually set the state only when hasPermission is true
     */
    fun setMainState(state: MainState) {
        // Without permission, any requested state, Completed included, becomes NoPermission.
        mainState.value = if (!PermissionChecker.hasPermission()) {
            MainState.NoPermission()
        } else {
            state
        }
    }
}
