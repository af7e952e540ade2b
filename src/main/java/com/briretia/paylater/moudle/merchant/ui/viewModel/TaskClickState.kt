package com.briretia.paylater.moudle.merchant.ui.viewModel

import com.briretia.paylater.moudle.merchant.ui.adapter.provider.TaskCenterSubTaskVO
import com.briretia.paylater.moudle.merchant.ui.adapter.provider.TaskListVo

/** What became of a click on a task's button: under way, done (with the task list as it is now), or failed. */
sealed class TaskClickState {
    abstract val taskList: TaskListVo
    abstract val subTask: TaskCenterSubTaskVO

    data class Loading(override val taskList: TaskListVo, override val subTask: TaskCenterSubTaskVO) : TaskClickState()

    data class Success(
        override val taskList: TaskListVo,
        override val subTask: TaskCenterSubTaskVO,
        val updatedTaskList: TaskListVo,
        val message: String?,
    ) : TaskClickState()

    data class Failure(override val taskList: TaskListVo, override val subTask: TaskCenterSubTaskVO, val message: String?) : TaskClickState()
}
