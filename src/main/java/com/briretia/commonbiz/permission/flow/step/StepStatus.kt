package com.briretia.commonbiz.permission.flow.step

/** Where one step of a permission flow stands: not started, running, finished, or blocking. */
enum class StepStatus {
    Initial,
    Ongoing,
    Done,
    Block
}
