/*
 * Collects back-machine SubState values: each is saved on the view model, logged by class name,
 * then passed to updateFrontStateOf, in that order.
 */
package com.briretia.paylater.moudle.kyc.newocr.vm

import com.briretia.paylater.moudle.kyc.newocr.statemachine.SubState
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class BackStateCollector(private val model: IqaCameraViewModel) : FlowCollector<SubState> {
    override suspend fun emit(value: SubState) {
        model.saveBackStateOf(value)
        Timber.d("handleStateMachineState backMachine state: ${value.javaClass.simpleName}")
        model.updateFrontStateOf(value)
    }
}
