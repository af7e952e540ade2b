package com.briretia.moudle.credit.ui.viewmodel

import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.EmailValidateReq
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.view.ImproveInfoProgressIndicator
import com.briretia.core.network.vo.asResource
import com.briretia.paylater.moudle.credit.data.PersonalInfoRepo
import kotlinx.coroutines.flow.flow

class ImproveInfoViewModel(
    private val personalInfoRepo: PersonalInfoRepo,
    private val userRepo: UserRepo
) : BaseViewModel() {

    /**
     * Shares the single PersonalInfoViewModel instance with every other getInstance caller.
     */
    val personalInfoViewModel = PersonalInfoViewModel.getInstance(personalInfoRepo)

    private val progressSteps: List<ImproveInfoProgressIndicator.Step> = createProgressSteps()

    // 进度条
    fun getProgressSteps() = progressSteps

    /** Fills the e-mail with the logged-in user's address while none has been entered. */
    fun autoFillEmail() {
        personalInfoViewModel.value?.takeIf { it.email.isNullOrEmpty() }?.email = userRepo.getUserInfo()?.personalInfo?.email
    }

    /** Asks the server whether [email] can be used for the application (a valid address no other user has). */
    fun verifyEmail(email: String) = flow {
        emit(userRepo.apiFactory.getService(CommonBizApi::class.java).preValidateEmail(EmailValidateReq(email)))
    }.asResource()

    /** The user's MyInfo data that the authorisation [code] gives access to. */
    fun fetchMyInfo(code: String, attributes: String, redirectUrl: String) = flow {
        emit(userRepo.apiFactory.getService(CommonBizApi::class.java).getMyInfo(code, attributes, redirectUrl))
    }.asResource()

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
