package com.briretia.paylater.moudle.main.ui

import androidx.fragment.app.Fragment
import com.briretia.core.bridge.BridgeManager

/** The page of each tab of the main screen. */
object TabFragmentFactory {
    /**
     * HOME: without merchants to show, the home that leads to scanning; in branch A of the new
     * home experiment, the Flutter home; otherwise the app's native home. BILLS: the app's bills
     * page. Any other tab (SHOP, ME) is its Flutter page.
     */
    fun create(tab: String, showMerchantTab: Boolean, isBranchA: Boolean): Fragment {
        val bridge = BridgeManager.instance.appBridge
        return when {
            tab == "HOME" && !showMerchantTab -> NoMerchantHomeFragment()
            tab == "HOME" && !isBranchA -> bridge.createHomeFragment()
            tab == "BILLS" -> bridge.createBillsFragment()
            else -> FlutterHomePageFragment.newInstance(tab)
        }
    }
}
