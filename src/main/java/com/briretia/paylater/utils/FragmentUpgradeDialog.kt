/*
 * Fragment counterpart of the Activity update prompt: it builds the same popup from the fragment's
 * context, and its confirm button opens the app store through ImageLoader.
 */
package com.briretia.paylater.utils

import androidx.fragment.app.Fragment
import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.view.CommonPopup
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

fun Fragment.showUpgradeDialog() {
    MainScope().launch {
        // requireContext is evaluated when the coroutine runs and throws IllegalStateException if
        // the fragment is no longer attached by then.
        CommonPopup.Builder(this@showUpgradeDialog.requireContext())
            .setTitle(ResourceUtils.getString(R.string.app_update_needed))
            .setContent(ResourceUtils.getString(R.string.app_update_needed_content))
            .setPositiveText(ResourceUtils.getString(R.string.update_app))
            .setNegativeText(ResourceUtils.getString(R.string.paylater_cancel))
            .setTrackName("AppUpdate")
            .setPositiveAction { ImageLoader.openAppStore(this@showUpgradeDialog.requireContext()) }
            .show(this@showUpgradeDialog.requireContext())
    }
}
