package com.briretia.paylater.challenge.task

/** Told how a task ended: onFailure carries the server's code and message, when there are any. */
interface TaskCallback {
    fun onSuccess()

    fun onFailure(code: String?, message: String?)
}
