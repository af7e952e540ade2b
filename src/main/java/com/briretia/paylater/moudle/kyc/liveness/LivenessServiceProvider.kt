package com.briretia.paylater.moudle.kyc.liveness

/** Application-level entry point that hands out the one LivenessService. */
interface LivenessServiceProvider {
    fun provide(): LivenessService
}
