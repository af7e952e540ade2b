/*
 * Outcome emitted when a flow ends; step is null when doFinal got no step.
 */
package com.briretia.commonbiz.permission

import com.briretia.commonbiz.permission.flow.step.RequestStep
import java.io.Serializable

class Result(
    val referenceId: String,
    val perm: BasePermission,
    val step: RequestStep?
) : Serializable
