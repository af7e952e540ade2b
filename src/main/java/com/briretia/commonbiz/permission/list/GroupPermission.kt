/*
 * Treats a list of child permissions as one permission. A request splits the children: non-system
 * children are requested one after another through their callbacks, and the strings of all system
 * children are merged and sent in a single requestSystemPermission call. The group is authorized
 * only if every child is authorized. It counts as permanently denied if any child is. With no
 * children it is authorized, never denied, and has an empty permission array.
 */
package com.briretia.commonbiz.permission.list

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.config.GlideConfig
import com.briretia.commonbiz.permission.config.SettingsConfig
import com.briretia.commonbiz.permission.config.sharePermissionManagerConfig
import permissionguide.GlideConfigFactory

class GroupPermission(
    config: GlideConfig? = GlideConfigFactory.groupGlideConfig(),
    settingsConfig: SettingsConfig? = sharePermissionManagerConfig,
    val children: List<BasePermission> = listOf(),
) : BasePermission(config, settingsConfig) {

    /**
     * The user-permission chain is started first. requestSystemPermission runs as soon as
     * processUserPermission returns, which is after the whole chain only when children call back
     * synchronously, as AppList does.
     */
    override fun requestPermission(context: FragmentActivity, pair: Pair<String, String>?) {
        // A set merges duplicate strings, so Location and HardwarInfomation add
        // ACCESS_COARSE_LOCATION only once.
        val systemPermissions = mutableSetOf<String>()
        val userPermissions = mutableListOf<BasePermission>()
        children.forEach {
            if (it.isSystemPermission()) {
                systemPermissions += it.permission
            } else {
                userPermissions += it
            }
        }
        processUserPermission(context, userPermissions)
        requestSystemPermission(context, systemPermissions.toList(), pair)
    }

    /**
     * This is rebuilt on every access. The set keeps insertion order, so entries appear in child
     * order with duplicates dropped.
     */
    override val permission: Array<String>
        get() = mutableSetOf<String>().apply {
            children.forEach {
                addAll(it.permission)
            }
        }.toTypedArray()

    override fun isAuthorized(context: Context): Boolean {
        // all() on an empty list is true.
        return children.all {
            it.isAuthorized(context)
        }
    }

    override fun isDeniedForEver(context: FragmentActivity): Boolean {
        return children.any {
            it.isDeniedForEver(context)
        }
    }

    // Requests the non-system permissions one after another.
    private fun processUserPermission(
        activity: FragmentActivity,
        permissions: MutableList<BasePermission>,
    ) {
        // This consumes the list passed in, one element per step. A child that never invokes its
        // callback stops the rest of the chain. Synchronous callbacks nest one call deeper per
        // child.
        val permission = permissions.removeFirstOrNull() ?: return
        permission.requestPermission(activity) {
            processUserPermission(activity, permissions)
        }
    }
}
