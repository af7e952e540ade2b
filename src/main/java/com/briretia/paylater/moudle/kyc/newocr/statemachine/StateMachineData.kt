package com.briretia.paylater.moudle.kyc.newocr.statemachine

import com.briretia.commonbiz.user.IcPhoto

import java.io.Serializable

/**
 * Data required to call the state machine methods
 * @property requiresBackPhoto Whether backside photo is required
 * @property icFrontPhoto Front IC Photo
 * @property icBackPhoto Back IC Photo
 * @property frontFilePath Front IC File Path
 * @property backFilePath Back IC File Path
 */
data class StateMachineData(
        val requiresBackPhoto: Boolean,
        val icFrontPhoto: IcPhoto?,
        val icBackPhoto: IcPhoto?,
        val frontFilePath: String?,
        val backFilePath: String?,
) : Serializable
