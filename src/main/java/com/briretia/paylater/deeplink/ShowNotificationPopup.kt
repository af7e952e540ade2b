/*
 * Shows a popup-style dialog on the top FragmentActivity and records that the notification popup
 * was shown and where. It then waits once for the dialog's result and opens the settings screen
 * when that result is true.
 */
package com.briretia.paylater.deeplink

import com.briretia.paylater.utils.ImageLoader
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CommonCache
import com.briretia.commonbiz.widget.DisplayStyle
import com.briretia.commonbiz.widget.RequestLocationPermissionDialog
import com.briretia.commonbiz.widget.UIConfig
import com.briretia.paylater.utils.PermissionUtils2
import com.blankj.utilcode.util.ActivityUtils

fun DeepLinkHandler.showNotificationPopup(title: String?, subTitle: String?, confirmButton: String?, cancelButton: String?, location: String?) {
    // Returns silently if there is no top activity or it is not a FragmentActivity.
    val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
    val fragmentManager: FragmentManager = activity.supportFragmentManager
    val uiConfig = UIConfig(
        displayStyle = DisplayStyle.PUP_UP,
        title = title ?: "",
        description = subTitle ?: "",
        confirmBtnText = confirmButton ?: "",
        cancelBtnText = cancelButton?: "",
        icon = ImageLoader.load(R.drawable.ic_notification_setting),
        canceledOnTouchOutside = true
    )
    RequestLocationPermissionDialog.show(fragmentManager, uiConfig)
    // The popup is marked as shown as soon as the dialog is displayed, whatever the user later
    // chooses.
    globalConfigUtil.setNotificationPopupShown(true)
    CommonCache.Companion.getInstance().setNotificationPopupLocation(location)
    // The listener is bound to the activity's lifecycle and clears itself on the first result, so
    // it fires at most once.
    fragmentManager.setFragmentResultListener("KEY_REQUIRE_RESULT",activity) { requestKey, bundle ->
        fragmentManager.clearFragmentResultListener(requestKey)
        // A bundle without this key reads as false, so the settings screen is not opened.
        val result = bundle.getBoolean("permissionResult")
        if (result){
            PermissionUtils2.jumpToSettingsScene(activity)
        }
    }
}
