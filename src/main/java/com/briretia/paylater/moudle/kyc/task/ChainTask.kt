package com.briretia.paylater.moudle.kyc.task

/** One step of a task chain: takes the previous step's output, gives its own. */
interface ChainTask<in I, out O> {
    val taskName: String
        get() = javaClass.simpleName

    suspend fun execute(input: I, context: TaskContext): TaskResult<O>
}
