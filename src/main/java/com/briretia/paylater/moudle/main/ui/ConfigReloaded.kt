/*
 * Reacts to a reloaded global config by refreshing the main screen's tabs.
 */
package com.briretia.paylater.moudle.main.ui

import com.briretia.commonbiz.network.GlobalConfig

private fun MainActivity.onConfigReloaded(it: GlobalConfig) {
    refreshTabs()
}
