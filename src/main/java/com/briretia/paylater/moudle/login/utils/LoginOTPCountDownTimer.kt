/*
 * Runs one shared OTP resend countdown and exposes its current second through a StateFlow that
 * screens can observe. The state starts at 60. Starting launches a GlobalScope coroutine that
 * ticks from 60 down to 0 and writes each tick into that state. A second start only replaces the
 * running job when asked to restart, and cancelling stops the ticks but leaves the last value in
 * place.
 */
package com.briretia.paylater.moudle.login.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

object LoginOTPCountDownTimer {

    private val countDownState = MutableStateFlow(60)
    private var countDownJob: Job? = null

    fun getCountDownFlow(): StateFlow<Int> = countDownState

    /**
     * If a countdown is still active and isRestart is false, the call does nothing. If isRestart
     * is true, the running job is cancelled and a fresh 61-tick run replaces it.
     */
    fun startOTPCountDownTimer(isRestart: Boolean) {
        if (countDownJob?.isActive == true) {
            if (!isRestart) {
                return
            }
            countDownJob?.cancel()
        }

        countDownJob = GlobalScope.launch {
            flow {
                for (i in 60 downTo 0) {
                    // The delay comes before each emit, so 60 appears one second after start and 0
                    // appears after 61 seconds.
                    delay(1000)
                    emit(i)
                }
            }
                .flowOn(Dispatchers.Default)
                .collect {
                    countDownState.value = it
                }
        }
    }

    fun cancelCountDown() {
        if (countDownJob?.isActive == true) {
            countDownJob?.cancel()
        }
    }
}
