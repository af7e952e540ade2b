package com.briretia.paylater.moudle.kyc.task

import timber.log.Timber

/** Puts tasks in a row, each taking the output of the one before; the first takes Unit. */
class TaskChainBuilder<O> private constructor(private val tasks: List<ChainTask<Any?, Any?>>) {

    @Suppress("UNCHECKED_CAST")
    fun <N> add(task: ChainTask<O, N>): TaskChainBuilder<N> =
        TaskChainBuilder(tasks + (task as ChainTask<Any?, Any?>))

    fun build(context: TaskContext): TaskChain<O> = TaskChain(tasks, context)

    companion object {
        fun create(): TaskChainBuilder<Unit> = TaskChainBuilder(emptyList())
    }
}

/** Tasks run in order on one context; the first failure (or exception) ends the run. */
class TaskChain<out O> internal constructor(
    private val tasks: List<ChainTask<Any?, Any?>>,
    val context: TaskContext
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun execute(): TaskResult<O> {
        var value: Any? = Unit
        for (task in tasks) {
            Timber.tag("TaskChain").d("run ${task.taskName}")
            val result = try {
                task.execute(value, context)
            } catch (e: Exception) {
                TaskResult.Failure(e, context)
            }
            when (result) {
                is TaskResult.Success -> value = result.data
                is TaskResult.Failure -> return result
            }
        }
        return TaskResult.Success(value as O)
    }
}
