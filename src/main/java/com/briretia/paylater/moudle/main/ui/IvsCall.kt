package com.briretia.paylater.moudle.main.ui

import com.briretia.core.network.data.SecurityVerification
import com.briretia.core.utils.JsonUtils
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.challenge.task.ChallengeTaskManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * A Flutter page's "triggerIVS": starts the verification its "data" JSON describes, answers the
 * page with the run's reference id, then calls [onStart]. Gives the reference id.
 */
fun handleIvsCall(
    call: MethodCall,
    result: MethodChannel.Result,
    taskManager: ChallengeTaskManager,
    onStart: () -> Unit = {},
): String {
    val verification = JsonUtils.fromJson(call.argument<String>("data"), SecurityVerification::class.java)
    val referenceId = IVSManager.startWithVerification(verification, null)
    result.success(mapOf("referenceId" to referenceId))
    onStart()
    return referenceId
}
