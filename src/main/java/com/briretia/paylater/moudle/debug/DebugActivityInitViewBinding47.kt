/*
 * Debug action that marks the permission require state as granted, then sends device info with the
 * default collection config. Sending is done through the activity context.
 */
package com.briretia.paylater.moudle.debug

import android.util.Log
import com.briretia.commonbiz.permission.request.PermissionRequester
import com.briretia.commonbiz.utils.RequireState
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService

class DebugActivityInitViewBinding47(private val activity: DebugActivity) {
    suspend operator fun invoke() {
        PermissionRequester.setRequireState(RequireState.GRANTED)

        // The trailing callback only logs a completion message.
        activity.activityContext.sendDeviceInfo(DeviceInfoService.defaultConfig()) {
            Log.d("DebugActivity", "发送完成")
        }
    }
}
