/*
 * Describes SMS read access using Manifest.permission.READ_SMS, with the SMS guide config and
 * smsShareSettingsConfig as defaults. It supplies an icon, label and description, and relies on
 * BasePermission for requesting and checking.
 */
package com.briretia.commonbiz.permission.list

import android.Manifest
import android.graphics.drawable.Drawable
import com.briretia.commonbiz.R
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.config.GlideConfig
import com.briretia.commonbiz.permission.config.SettingsConfig
import com.briretia.commonbiz.permission.config.smsShareSettingsConfig
import com.briretia.core.utils.ResourceUtils
import com.blankj.utilcode.util.Utils
import permissionguide.GlideConfigFactory

class Sms(
    config: GlideConfig? = GlideConfigFactory.smsGlideConfig(),
    settingsConfig: SettingsConfig? = smsShareSettingsConfig,
) : BasePermission(config, settingsConfig) {
    /**
     * Unlike Location or Photo, no bounds are set on this drawable. It is returned exactly as
     * AppCompatResources loads it, or as null.
     */
    override val permTipIcon: Drawable?
        get() = androidx.appcompat.content.res.AppCompatResources.getDrawable(Utils.getApp(), R.drawable.ic_perm_sms)
    override val permLabel: String
        get() = "sms"
    override val permDesc: String
        get() = ResourceUtils.getString(R.string.sms_access)

    /**
     * READ_SMS is the only entry, so isAuthorized in BasePermission depends on this one grant.
     */
    override val permission: Array<String>
        get() = arrayOf(Manifest.permission.READ_SMS)
}
