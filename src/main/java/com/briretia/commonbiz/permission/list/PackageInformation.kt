/*
 * Describes a package-information entry backed by ACCESS_COARSE_LOCATION. It uses the same default
 * location guide and settings configs as Location, and its permLabel value, "location", is also
 * the same. It provides only an icon and a description string of its own.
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

class PackageInformation(
    config: GlideConfig? = GlideConfigFactory.locationGlideConfig(),
    settingsConfig: SettingsConfig? = locationSettingsConfig,
) : BasePermission(config, settingsConfig) {
    override val permTipIcon: Drawable?
        get() {
            // The icon is null if the drawable can't be loaded. Otherwise a new instance with 13
            // by 15 dp bounds is returned on each read.
            return androidx.appcompat.content.res.AppCompatResources.getDrawable(Utils.getApp(), R.drawable.ic_icon_package)?.apply {
                setBounds(0, 0, 13.dp, 15.dp)
            }
        }
    override val permLabel: String
        get() = "location"
    override val permDesc: String
        get() = ResourceUtils.getString(R.string.package_information)

    /**
     * Because this shares the coarse location string with Location, granting either one satisfies
     * the system side of both.
     */
    override val permission: Array<String>
        get() = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
}
