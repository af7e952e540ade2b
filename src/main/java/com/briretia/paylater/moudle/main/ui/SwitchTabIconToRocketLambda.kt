/*
 * Changes a tab's bottom-navigation icon by passing switchToRocket to BottomNavigationUtils, but
 * only for the tab that is currently selected.
 */
package com.briretia.paylater.moudle.main.ui

import com.briretia.paylater.utils.BottomNavigationUtils
import app.paylater.binding.ActivityMainBinding

internal class SwitchTabIconToRocketLambda(
    private val tabType: String,
    private val activity: MainActivity,
    private val switchToRocket: Boolean
) {
    fun execute() {
        val tabId = MainTabs.getTabId(tabType)

        // Only the currently selected tab gets its icon switched
        if (activity.getCurrentTab() == tabId) {
            // The cast throws if the activity's binding is not an ActivityMainBinding.
            val binding = activity.dataBinding as ActivityMainBinding
            BottomNavigationUtils.switchTabIcon(activity, binding.newBottomNavigation, tabId, switchToRocket)
        }
    }

}
