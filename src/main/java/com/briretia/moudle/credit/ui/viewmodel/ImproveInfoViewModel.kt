package com.briretia.moudle.credit.ui.viewmodel

import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.view.ImproveInfoProgressIndicator
import com.briretia.paylater.moudle.credit.data.PersonalInfoRepo

class ImproveInfoViewModel(
    private val personalInfoRepo: PersonalInfoRepo,
    private val userRepo: UserRepo
) : BaseViewModel() {

    /**
     * Shares the single PersonalInfoViewModel instance with every other getInstance caller.
     */
    private val personalInfoViewModel = PersonalInfoViewModel.getInstance(personalInfoRepo)

    private val progressSteps: List<ImproveInfoProgressIndicator.Step> = createProgressSteps()

    // 进度条
    fun getProgressSteps() = progressSteps

    companion object {
        private fun createProgressSteps(): List<ImproveInfoProgressIndicator.Step> {
            // There are two steps, and only the first is marked current.
            return listOf(
                ImproveInfoProgressIndicator.Step(current = 1),
                ImproveInfoProgressIndicator.Step(current = 0)
            )
        }
    }
}
