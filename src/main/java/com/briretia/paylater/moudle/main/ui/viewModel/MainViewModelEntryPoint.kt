package com.briretia.paylater.moudle.main.ui.viewModel

import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.network.ApiFactory

/** What the main screen's view model takes from the application component. */
interface MainViewModelEntryPoint {
    fun apiFactory(): ApiFactory
    fun userRepo(): UserRepo
    fun deviceInfoService(): DeviceInfoService
}
