/*
 * Maps tab keys to bottom-navigation menu ids and localized labels, with lookups from key to id or
 * label and from id back to key or label. The labels are read through ResourceUtils once, when
 * MainTabs is first initialized.
 */
package com.briretia.paylater.moudle.main.ui

import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils

object MainTabs {
    fun containsTab(tab: String?): Boolean = tabInfoMap.containsKey(tab)

    /**
     * Only lists of exactly 3 or 5 entries pass; null entries still count toward the size.
     */
    fun isValidTabCount(tabs: List<String?>): Boolean = validTabCounts.contains(tabs.size)

    fun getTabId(tab: String): Int {
        // An unknown key gives 0 rather than null.
        return tabInfoMap[tab]?.first ?: 0
    }

    /**
     * Scans the entries in order and returns the label of the first whose menu id matches, or null
     * if none does.
     */
    fun getTabLabelById(tabId: Int): String? {
        return tabInfoMap.entries
            .firstOrNull { it.value.first == tabId }
            ?.value?.second
    }

    fun getTabLabel(tab: String): String? {
        return tabInfoMap[tab]?.second
    }

    /**
     * Same scan as getTabLabelById but returns the key, so "tab_qr_id" maps back to "QR_SCAN".
     */
    fun getTabKeyById(tabId: Int): String? {
        return tabInfoMap.entries
            .firstOrNull { it.value.first == tabId }
            ?.key
    }

    // Tab key to (menu item id, tab label)
    private val tabInfoMap = mapOf(
        "HOME" to (R.id.tab_home_id to ResourceUtils.getString(com.briretia.core.R.string.tab_home)),
        "SHOP" to (R.id.tab_shop_id to ResourceUtils.getString(com.briretia.core.R.string.shop_text)),
        "BILLS" to (R.id.tab_bills_id to ResourceUtils.getString(com.briretia.core.R.string.tab_bills)),
        "ME" to (R.id.tab_me_id to ResourceUtils.getString(com.briretia.core.R.string.tab_me)),
        "QR_SCAN" to (R.id.tab_qr_id to ResourceUtils.getString(com.briretia.core.R.string.home_tab_qr))
    )

    private val validTabCounts = listOf(3, 5)
}
