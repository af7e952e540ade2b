/*
 * Clears the image cache of the top activity on every call; only when a force upgrade is requested
 * does it also finish that activity's task and end the process.
 */
package com.briretia.paylater.deeplink

import com.briretia.paylater.utils.ImageLoader
import com.blankj.utilcode.util.ActivityUtils
import kotlin.system.exitProcess

private fun forceUpgradeExit(isForceUpgrade: Boolean) {
    val activity = ActivityUtils.getTopActivity()
    ImageLoader.clearCache(activity)

    if (isForceUpgrade) {
        // Close every activity of the task and terminate the process
        Result.runCatching {
            ActivityUtils.getTopActivity()?.let {
                it.finishAffinity()
            }
            exitProcess(0)
        }
    }
}
