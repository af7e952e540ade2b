package com.briretia.core.utils

import android.content.pm.ApplicationInfo
import com.blankj.utilcode.util.Utils

/**
 * Switches for debug-only behaviour (mock configs, debug hosts): on only in a debuggable build.
 */
object FeatureFlags {
    @JvmStatic
    fun isDebug(): Boolean = (Utils.getApp().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
