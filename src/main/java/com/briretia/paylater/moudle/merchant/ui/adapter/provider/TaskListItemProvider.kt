package com.briretia.paylater.moudle.merchant.ui.adapter.provider

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.core.utils.setVisible
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A task list row of the merchant page: its name, its cashback campaign (tapping it opens the details) and one row
 * per sub task with its button; taps go to [onButtonClick] / [onSubTaskClick] with the sub task's index.
 */
class TaskListItemProvider(
    private val onButtonClick: (TaskListVo, Int, TaskCenterSubTaskVO) -> Unit,
    private val onSubTaskClick: (TaskListVo, Int, TaskCenterSubTaskVO) -> Unit,
    private val onCashbackClick: (TaskListVo, Int) -> Unit,
) : BaseItemProvider<Any>() {

    /** A sub task's new button status, bound without redrawing the row. */
    data class SubTaskStatusPayload(val id: String?, val buttonStatus: TaskCenterSubTaskVO.ButtonStatus)

    override val itemViewType: Int = 2
    override val layoutId: Int = R.layout.item_merchant_task_list

    override fun convert(helper: BaseViewHolder, item: Any) {
        val taskList = item as TaskListVo
        helper.setText(R.id.tvTaskName, taskList.taskName)
        val cashback = helper.getView<TextView>(R.id.tvCashback)
        cashback.setVisible(taskList.cashbackTask != null)
        cashback.text = taskList.cashbackTask?.title
        cashback.setOnClickListener { onCashbackClick(taskList, helper.bindingAdapterPosition) }
        val rows = helper.getView<LinearLayout>(R.id.llSubTasks)
        rows.removeAllViews()
        taskList.tasks.orEmpty().forEachIndexed { index, subTask ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_merchant_sub_task, rows, false)
            row.findViewById<TextView>(R.id.tvSubTaskTitle).text = subTask.title
            row.findViewById<TextView>(R.id.tvSubTaskButton).apply {
                text = subTask.buttonStatus.name
                isEnabled = subTask.isClickable
                setOnClickListener { onButtonClick(taskList, index, subTask) }
            }
            row.setOnClickListener { onSubTaskClick(taskList, index, subTask) }
            rows.addView(row)
        }
    }
}
