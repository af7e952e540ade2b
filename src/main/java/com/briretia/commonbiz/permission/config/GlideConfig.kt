/*
 * Holds the icon, texts and description pieces for a permission request bottom sheet; showConfig
 * passes this config, the permissions and the result key pair to
 * PermissionBottomSheet.showFragment, which does the display. Button labels default to localized
 * strings resolved when the config is constructed.
 */
package com.briretia.commonbiz.permission.config

import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.ui.PermissionBottomSheet
import com.briretia.core.utils.ResourceUtils
import java.io.Serializable

class GlideConfig(
    val icon: Int, var iconByteStream: String? = null,
    val title: String,
    val description: List<Description>,
    val confirm: String = ResourceUtils.getString(R.string.allow_access),
    val cancel: String = ResourceUtils.getString(R.string.no_thanks)
) : Serializable {
    fun showConfig(
        context: FragmentActivity,
        listPerm: List<BasePermission>,
        keyToResult: Pair<String, String>
    ) {
        PermissionBottomSheet.showFragment(context, this, listPerm,keyToResult)
    }
}
