package com.briretia.paylater.moudle.kyc.task

/** A task's outcome: its output, or the cause that stops the chain. */
sealed class TaskResult<out T> {
    data class Success<T>(val data: T) : TaskResult<T>()

    data class Failure(val cause: Throwable, val context: TaskContext) : TaskResult<Nothing>()
}
