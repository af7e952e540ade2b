/*
 * Describes a hardware-information entry that is backed by ACCESS_COARSE_LOCATION. By default it
 * uses the same location guide and settings configs as Location, and it differs from Location only
 * in its icon, label and description.
 */
package com.briretia.commonbiz.permission.list

import android.Manifest
import android.graphics.drawable.Drawable
import com.briretia.commonbiz.R
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.config.GlideConfig
import com.briretia.commonbiz.permission.config.SettingsConfig
import com.briretia.commonbiz.permission.config.locationSettingsConfig
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.dp
import com.blankj.utilcode.util.Utils
import permissionguide.GlideConfigFactory

class HardwarInfomation(
    config: GlideConfig? = GlideConfigFactory.locationGlideConfig(),
    settingsConfig: SettingsConfig? = locationSettingsConfig,
) : BasePermission(config, settingsConfig) {

    override val permTipIcon: Drawable?
        get() {
            // A new drawable is built on each access. If the resource can't be loaded, the icon is
            // null. Otherwise it is sized to 13 by 15 dp.
            return androidx.appcompat.content.res.AppCompatResources.getDrawable(Utils.getApp(), R.drawable.ic_icon_hardware)?.apply {
                setBounds(0, 0, 13.dp, 15.dp)
            }
        }
    override val permLabel: String
        get() = "hardwareInformation"
    override val permDesc: String
        get() = ResourceUtils.getString(R.string.hardware_information_including_imei_build_version)

    /**
     * This is the same string that Location and PackageInformation use, so GroupPermission
     * requests it only once for all of them.
     */
    override val permission: Array<String>
        get() = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
}
