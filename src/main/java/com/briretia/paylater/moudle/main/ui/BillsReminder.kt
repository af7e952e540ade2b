/*
 * Marks the bills tab of the bottom navigation with a reminder when any finance tab has
 * displayReminder set to true; with null tabs or no such tab, nothing changes.
 */
package com.briretia.paylater.moudle.main.ui

import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.FinanceTab
import com.briretia.commonbiz.network.FinanceTabs
import com.briretia.paylater.utils.BottomNavigationUtils

private fun MainActivity.showBillsReminder(it: FinanceTabs?) {
    it?.tabs?.let {
        for (tab: FinanceTab? in it) {
            if ((tab?.displayReminder == true)) {
                val bottomView = dataBinding.newBottomNavigation
                BottomNavigationUtils.setTabReminder(bottomView, R.id.tab_bills_id, true)
            }
        }
    }
}
