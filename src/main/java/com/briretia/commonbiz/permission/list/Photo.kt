/*
 * Describes photo access through READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE, with the photo
 * guide config and photoAccessSettingsConfig as defaults. It changes the authorization check so
 * that the runtime grant is consulted only on Android versions below Q. Everything else is left to
 * BasePermission.
 */
package com.briretia.commonbiz.permission.list

import android.Manifest
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import com.briretia.commonbiz.R
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.config.GlideConfig
import com.briretia.commonbiz.permission.config.SettingsConfig
import com.briretia.commonbiz.permission.config.photoAccessSettingsConfig
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.dp
import com.blankj.utilcode.util.Utils
import permissionguide.GlideConfigFactory

class Photo(
    config: GlideConfig? = GlideConfigFactory.photoGlideConfig(),
    settingsConfig: SettingsConfig? = photoAccessSettingsConfig,
) : BasePermission(config, settingsConfig) {
    override val permTipIcon: Drawable?
        get() {
            // The icon is null if the resource fails to load. Otherwise it is sized to 13 by 15 dp
            // like the other permission icons.
            return androidx.appcompat.content.res.AppCompatResources.getDrawable(Utils.getApp(), R.drawable.ic_perm_photo)?.apply {
                setBounds(0, 0, 13.dp, 15.dp)
            }
        }
    override val permLabel: String
        get() = "photo"
    override val permDesc: String
        get() = ResourceUtils.getString(R.string.photo_access)

    /**
     * Both storage strings are listed, so BasePermission's check and request cover both.
     */
    override val permission: Array<String>
        get() = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )

    override fun isAuthorized(context: Context): Boolean {
        // On Q (API 29) and above this returns true without checking either permission. For
        // example, SDK 33 gives true, while SDK 28 falls through to super.isAuthorized.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true
        return super.isAuthorized(context)
    }
}
