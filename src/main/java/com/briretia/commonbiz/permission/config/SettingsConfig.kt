/*
 * Holds the title, description pieces, button labels and an optional action for the go-to-settings
 * dialog, which showConfig opens through GotoSettingsDialog.show with the permissions and the
 * result key pair.
 */
package com.briretia.commonbiz.permission.config

import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.ui.GotoSettingsDialog
import com.briretia.core.utils.ResourceUtils
import java.io.Serializable

class SettingsConfig(
    val title: String, val description: List<Description>,
    val confirm: String = ResourceUtils.getString(R.string.goto_settings),
    val cancel: String = ResourceUtils.getString(R.string.not_now),
    val action: String? = null,
) : Serializable {
    companion object {
        fun createConfig(
            title: String,
            description: List<String?>,
            confirm: String = ResourceUtils.getString(R.string.goto_settings),
            cancel: String = ResourceUtils.getString(R.string.not_now),
            action: String? = null,
        ): SettingsConfig {
            // Null strings are dropped and each remaining one is wrapped in a TextDescription, so
            // ["A", null, "B"] gives two text pieces; blank strings are kept here, unlike in
            // mergeConfig.
            return SettingsConfig(title, description.filterNotNull().map {
                TextDescription(it)
            }, confirm, cancel, action)
        }
    }

    fun showConfig(
        context: FragmentActivity,
        listPerm: List<BasePermission>,
        keyToResult: Pair<String, String>
    ) {
        GotoSettingsDialog.show(context, this, listPerm,keyToResult)
    }
}
