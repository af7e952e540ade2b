/*
 * Collects main-machine states: each is saved on the view model, logged by class name, then passed
 * to updateMainStateOf, in that order.
 */
package com.briretia.paylater.moudle.kyc.newocr.vm

import com.briretia.paylater.moudle.kyc.newocr.statemachine.MainState
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class StateMachineCollector(private val model: IqaCameraViewModel) : FlowCollector<MainState> {
    override suspend fun emit(value: MainState) {
        model.saveMainStateOf(value)
        Timber.d("handleStateMachineState mainMachine state: ${value.javaClass.simpleName}")
        model.updateMainStateOf(value)
    }
}
