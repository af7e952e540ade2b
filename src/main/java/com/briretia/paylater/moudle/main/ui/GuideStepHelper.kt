package com.briretia.paylater.moudle.main.ui

import android.view.View
import com.briretia.commonbiz.network.GuideArea
import com.briretia.core.bridge.bean.GuideComponentType
import com.briretia.core.bridge.bean.GuideStepConfig
import com.briretia.core.utils.dp
import com.briretia.paylater.utils.BottomNavigationUtils
import com.briretia.paylater.widget.guide.GuideStep

/** Places guide steps on the main screen: the Shop tab, the QR tab, or an area the Flutter home reports. */
class GuideStepHelper(private val activity: MainActivity) {

    /** The step pointing at its component; null when the screen doesn't show that component. */
    fun makeGuideStep(config: GuideStepConfig, coordinates: GuideArea? = null): GuideStep? {
        return when (config.componentType) {
            GuideComponentType.SHOP_TAB -> BottomNavigationUtils.getTabView(
                activity.dataBinding.newBottomNavigation, MainTabs.getTabId("SHOP")
            )?.let { stepAt(config, it) }
            GuideComponentType.QR_TAB -> stepAt(config, activity.dataBinding.lavQrTab)
            // The Flutter home reports its area in logical pixels (dp).
            GuideComponentType.CUSTOM_AREA -> coordinates?.displayInfo?.let {
                GuideStep(config, it.x.dp, it.y.dp, (it.x + it.width).dp, (it.y + it.height).dp)
            }
        }
    }

    private fun stepAt(config: GuideStepConfig, view: View): GuideStep? {
        if (view.visibility != View.VISIBLE) return null
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return GuideStep(config, location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}
