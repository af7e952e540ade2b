/*
 * Describes the camera runtime permission, Manifest.permission.CAMERA. By default it has no guide
 * config and uses requestCameraSettings. It has an empty description and an invisible icon, so it
 * relies on BasePermission for everything else.
 */
package com.briretia.commonbiz.permission.list

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.config.GlideConfig
import com.briretia.commonbiz.permission.config.SettingsConfig
import com.briretia.commonbiz.permission.config.requestCameraSettings
import com.briretia.core.utils.dp

class Camera(
    config: GlideConfig? = null,
    settingsConfig: SettingsConfig? = requestCameraSettings,
) : BasePermission(config, settingsConfig) {
    // Transparent placeholder sized like the other permission icons.
    override val permTipIcon: Drawable
        get() = ColorDrawable(Color.TRANSPARENT).apply {
            // A ColorDrawable has no intrinsic size, so explicit bounds of 13 by 15 dp are needed
            // for it to take up space.
            setBounds(0, 0, 13.dp, 15.dp)
        }

    override val permLabel: String
        get() = "camera"
    /**
     * The description is empty.
     */
    override val permDesc: String
        get() = ""
    override val permission: Array<String>
        get() = arrayOf(Manifest.permission.CAMERA)
}
