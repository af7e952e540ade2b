package com.briretia.paylater.utils

import androidx.fragment.app.Fragment
import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.view.CommonDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

fun Fragment.showUpgradeDialog() {
    MainScope().launch {
        // requireContext throws if the fragment is detached when this runs or when the button is
        // clicked.
        CommonDialog.Builder(this@showUpgradeDialog.requireContext())
            .setTitle(ResourceUtils.getString(R.string.app_update_needed))
            .setMessage(ResourceUtils.getString(R.string.app_update_needed_content))
            .setPositiveButtonText(ResourceUtils.getString(R.string.update_app))
            .setNegativeButtonText(ResourceUtils.getString(R.string.paylater_cancel))
            .setTag("AppUpdate")
            .setOnPositiveClickListener { ImageLoader.openAppStore(this@showUpgradeDialog.requireContext()) }
            .show(this@showUpgradeDialog.requireContext())
    }
}
