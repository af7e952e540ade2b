/*
 * Describes an app-list permission that has no Android runtime permission behind it. Its grant
 * state lives in PermissionRequester's require state: requestPermission and allowPermission set it
 * to GRANTED, deniedPermission sets it to DENIED, and isAuthorized reads it back. Because
 * isSystemPermission is false, GroupPermission passes this object through its callback chain
 * instead of the system request.
 */
package com.briretia.commonbiz.permission.list

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.UserPermission
import com.briretia.commonbiz.permission.config.GlideConfig
import com.briretia.commonbiz.permission.config.SettingsConfig
import com.briretia.commonbiz.permission.request.PermissionRequester
import com.briretia.commonbiz.utils.RequireState
import com.briretia.core.utils.ResourceUtils
import com.blankj.utilcode.util.Utils
import permissionguide.GlideConfigFactory

class AppList(
    config: GlideConfig? = GlideConfigFactory.appListGlideConfig(),
    settingsConfig: SettingsConfig? = null,
) : BasePermission(config, settingsConfig), UserPermission {
    override val permTipIcon: Drawable?
        get() = androidx.appcompat.content.res.AppCompatResources.getDrawable(Utils.getApp(), R.drawable.ic_perm_app)
    override val permLabel: String
        get() = "appList"
    override val permDesc: String
        get() = ResourceUtils.getString(R.string.app_list_access)

    // Not a system permission: granting is recorded locally and reported at once.
    override fun requestPermission(
        context: FragmentActivity,
        callBack: (BasePermission) -> Unit,
    ) {
        // The state is stored before the callback runs, so a callback that checks isAuthorized
        // already sees GRANTED.
        allowPermission()
        callBack(this)
    }

    override fun isAuthorized(context: Context): Boolean {
        // Only GRANTED counts as authorized. DENIED, or any other state that PermissionRequester
        // holds, gives false.
        val state = PermissionRequester.getRequireState()
        return state == RequireState.GRANTED
    }

    override fun isSystemPermission(): Boolean = false

    /**
     * This permission is never reported as permanently denied, so in a group the outcome of
     * isDeniedForEver depends only on the other children.
     */
    override fun isDeniedForEver(context: FragmentActivity): Boolean = false

    /**
     * This is a custom string rather than a Manifest.permission constant. GroupPermission still
     * includes it in its combined permission array.
     */
    override val permission: Array<String>
        get() = arrayOf("atome.permission.App_List")

    fun allowPermission() {
        PermissionRequester.setRequireState(RequireState.GRANTED)
    }

    override fun deniedPermission() {
        PermissionRequester.setRequireState(RequireState.DENIED)
    }
}
