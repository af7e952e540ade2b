package com.briretia.paylater.moudle.main.data

import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.ReminderResp
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The main screens' data from the server. */
class MainRepo(private val apiFactory: ApiFactory) {
    /** The user's reminders (payment passcode entry, messages ...). */
    fun fetchReminders(): Flow<ApiResponse<ReminderResp>> = flow {
        emit(apiFactory.getService(CommonBizApi::class.java).getReminders())
    }
}
