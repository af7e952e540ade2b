package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * Given back when the old payment password is checked; the change step passes it on with the new one.
 */
data class PasswordStageToken(
    val stageToken: String?
) : Serializable
