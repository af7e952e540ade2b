package com.briretia.paylater.moudle.kyc.task

/**
 * Runs [task] on what [peek] picks from the chain's value and passes the value on unchanged; a
 * failure of the task fails the chain.
 */
class PeekTaskWrapper<I, P>(
    private val task: ChainTask<P, *>,
    private val peek: (I) -> P
) : ChainTask<I, I> {
    override val taskName: String
        get() = task.taskName

    override suspend fun execute(input: I, context: TaskContext): TaskResult<I> =
        when (val result = task.execute(peek(input), context)) {
            is TaskResult.Success -> TaskResult.Success(input)
            is TaskResult.Failure -> result
        }
}
