/*
 * Describes coarse location access using ACCESS_COARSE_LOCATION, with the location guide config
 * and locationSettingsConfig as defaults. It supplies an icon, label and description, and leaves
 * requesting and checking to BasePermission.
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

class Location(
    config: GlideConfig? = GlideConfigFactory.locationGlideConfig(),
    settingsConfig: SettingsConfig? = locationSettingsConfig,
) : BasePermission(config, settingsConfig) {

    override val permTipIcon: Drawable?
        get() {
            // Each read creates a fresh drawable, or null if the resource fails to load. Its
            // bounds are set to 13 by 15 dp to match the other permission icons.
            return androidx.appcompat.content.res.AppCompatResources.getDrawable(Utils.getApp(), R.drawable.ic_perm_loc)?.apply {
                setBounds(0, 0, 13.dp, 15.dp)
            }
        }
    override val permLabel: String
        get() = "location"
    override val permDesc: String
        get() = ResourceUtils.getString(R.string.location_access)

    /**
     * This is the only permission string, so being authorized here depends solely on coarse
     * location being granted.
     */
    override val permission: Array<String>
        get() = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
}
