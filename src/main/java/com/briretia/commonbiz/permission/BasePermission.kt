/*
 * Base type for one permission group: subclasses supply the permission array and an optional
 * label, description and icon, and can mark themselves as non-system. requestSystemPermission is
 * the single decision point. Non-system groups, and groups with nothing declared in the manifest,
 * get an all-denied result from giveUpRequest. Already authorized groups get an all-granted
 * result, and in every other case the request UI is shown through RuntimePermissionRequester.
 * Results go back through the activity's FragmentManager, with permPair.first as the request key
 * and permPair.second as the bundle key, so the listener must use the same pair.
 */
package com.briretia.commonbiz.permission

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.permission.config.GlideConfig
import com.briretia.commonbiz.permission.config.SettingsConfig
import com.briretia.commonbiz.permission.request.PermissionResult
import com.briretia.commonbiz.permission.request.RuntimePermissionRequester
import java.io.Serializable

abstract class BasePermission(
    var glide: GlideConfig? = null,  //permTipIcon  图片加载配置实现
    var setting: SettingsConfig? = null  //跳转设置页面配置
) : Serializable {

    /**
     * 请求指定的权限
     * @param context 上下文，此处必须为 [FragmentActivity] 的子类
     * @param permPair 权限申请结果, 如果含有，则调用回调
     */
    open fun requestPermission(
        context: FragmentActivity,
        permPair: Pair<String, String>?
    ) {
        // The whole permission array is requested together. Passing permPair lets the outcome be
        // posted as a fragment result.
        val listPermission: List<String> = permission.toList()
        requestSystemPermission(context, listPermission, permPair)
    }

    open fun requestPermission(
        context: FragmentActivity,
        callBack: (BasePermission) -> Unit
    ) {
        val listPermission: List<String> = permission.toList()
        // With a null permPair, the outcome is not posted as a fragment result.
        requestSystemPermission(context, listPermission, null)
    }


    private fun giveUpRequest(
        activity: FragmentActivity,
        listPermission: List<String>,
        permPair: Pair<String, String>?
    ) {
        // Without result keys there is nowhere to report, so nothing happens.
        if (permPair == null) return

        val supportFragmentManager = activity.supportFragmentManager
        val resultKey = permPair.first
        val itemKey = permPair.second

        //已同意权限
        val permissionGranted: List<String> = listOf()

        //拒绝权限
        val noPermission = listPermission

        //不再弹出提示权限
        val notPromptPermission: List<String> = listPermission.filter {
            // Every permission is reported as denied and none as granted. This subset marks the
            // ones isPermanentlyDenied flags, which can then only be enabled from the settings
            // page.
            AtomePermission.isPermanentlyDenied(activity, it)
        }.toList()

        // The result is delivered to a started listener already registered for resultKey;
        // otherwise the FragmentManager holds it until such a listener is set.
        supportFragmentManager.setFragmentResult(
            resultKey,
            bundleOf(
                itemKey to PermissionResult(
                    listPermission,
                    permissionGranted,
                    noPermission,
                    notPromptPermission
                )
            )
        )

    }


    /**
     * 权限描述
     */
    open val permLabel: String
        get() = ""

    /**
     * 权限说明信息，显示在权限说明中
     */
    open val permDesc: String
        get() = ""

    /**
     * 权限说明图标，显示在权限说明中
     */
    open val permTipIcon: Drawable?
        get() = null

    /**
     * 需要的权限，可以实现此接口指定多个需要请求的权限。
     */
    abstract val permission: Array<String>


    /**
     * 当前权限是否已授权
     */
    open fun isAuthorized(context: Context): Boolean {
        // An undeclared permission cannot be granted at runtime, so it counts as unauthorized. For
        // non-system groups isDeclaredInManifest returns true, and only the grant check applies.
        if (!isDeclaredInManifest(context)) return false
        return AtomePermission.hasPermissions(context, permission)
    }

    /**
     * 是否是系统权限
     */
    open fun isSystemPermission(): Boolean = true

    fun isDeclaredInManifest(context: Context): Boolean {
        // Non-system groups always pass, so isAuthorized and isDeniedForEver rely on their other
        // checks.
        if (!isSystemPermission()) return true
        return AtomePermission.isDeclaredInManifest(context, permission)
    }

    /**
     * 该权限是否被不再提示
     * 如果为true，则只能跳转设置页开启
     */
    open fun isDeniedForEver(context: FragmentActivity): Boolean {
        // Undeclared permissions are never reported as denied forever, because they cannot be
        // requested at all.
        if (!isDeclaredInManifest(context)) return false

        // One permanently denied entry is enough; for example, CAMERA permanently denied and
        // RECORD_AUDIO still askable returns true.
        permission.forEach {
            if (AtomePermission.isPermanentlyDenied(context, it)) {
                return true //不再询问
            }
        }
        return false
    }

    /**
     * 跳转到设置页
     */
    fun gotoSettings(context: Context): Boolean {
        // Opens the configured settings action, or the app details page, addressed to this
        // package. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        return runCatching {
            Intent().apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action = setting?.action ?: Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(this)
            }
            true
        }.getOrElse {
            // If the first launch throws, the general settings screen is opened instead. An
            // exception here is not caught, so a return of true only means no exception reached
            // the caller.
            Intent().apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action = Settings.ACTION_SETTINGS
                context.startActivity(this)
            }
            true
        }
    }

    /**
     * 请求系统权限
     * @param context 上下文，此处必须为 [FragmentActivity] 的子类
     */
    protected fun requestSystemPermission(
        context: FragmentActivity,
        listPermission: List<String>,
        permPair: Pair<String, String>?
    ) {
        // Non-system groups are never requested at runtime and are reported as denied.
        if (!isSystemPermission()) {
            giveUpRequest(context, listPermission, permPair)
            return
        }
        // When everything is already granted, every permission is reported as granted and no
        // system prompt is shown.
        if (isAuthorized(context)) {
            if (permPair != null) {
                context.supportFragmentManager.setFragmentResult(
                    permPair.first,
                    bundleOf(
                        permPair.second to PermissionResult(
                            listPermission,
                            listPermission,
                            emptyList<String>(),
                            emptyList<String>()
                        )
                    )
                )
            }
            return
        }

        // Each permission is checked against the manifest on its own, so one undeclared entry does
        // not hide the declared ones.
        val inManifestPermission =
            listPermission.filter {
                AtomePermission.isDeclaredInManifest(context, arrayOf(it))
            }.toList()

        // If none are declared, the system would not prompt for them, so the denial is reported
        // directly.
        if (inManifestPermission.isNullOrEmpty()) {
            giveUpRequest(context, listPermission, permPair)
            return
        }

        // At least one permission is declared, so the request fragment is shown with the full list
        // and the same result keys.
        RuntimePermissionRequester.showPermissionFragment(context.supportFragmentManager, listPermission, permPair)
    }
}
