/*
 * Deals screen with two tabs: a magic-indicator tab strip above a ViewPager of DealsFragments.
 * Both adapters take their count from tabTitles. initViewBinding builds the navigator first, then
 * the pager, and only then binds them so that swiping and title taps stay in sync. Position 0 maps
 * to "ATOME_DEAL" and any other position to "MERCHANT_DEAL", both when creating fragments and in
 * TabSwitch analytics.
 */
package com.briretia.paylater.moudle.deals

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseBindingActivity
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.utils.dp
import com.briretia.core.utils.resColor
import com.briretia.core.utils.resString
import app.paylater.binding.ActivityDealsBinding
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import proto.ActionOuterClass
import proto.Page

@Route(path = "/path/DealsActivity")
class DealsActivity : BaseBindingActivity<ActivityDealsBinding>() {

    /**
     * Resolved on first access and shared by both adapters' getCount. A third title with no
     * matching branch in getItem would fall back to an ATOME_DEAL fragment.
     */
    private val tabTitles by lazy {
        listOf(
            R.string.atome_deals.resString(),
            R.string.merchant_deals.resString()
        )
    }

    override fun getPageInfo(): AnalyticsPage {
        return AnalyticsPage(Page.PageName.DealsList)
    }

    override fun configureWindow(savedInstanceState: Bundle?): Boolean {
        // Dark status-bar icons, with the layout drawn behind the status bar. Together with the
        // transparent colour below, content shows through the bar.
        val flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView?.systemUiVisibility = flags
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override fun onInitialized() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deals
    }

    override fun initViewBinding(binding: ActivityDealsBinding) {

        binding.include.setBackClickListener {
            finish()
        }
        initMagicIndicator()
        initViewPager()
        ViewPagerHelper.bind(dataBinding.indicator, dataBinding.viewPager)
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this@DealsActivity)
        // Titles share the strip's width rather than scrolling.
        commonNavigator.setAdjustMode(true)
        commonNavigator.setSkimOver(false)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The underline spans the title's content width rather than the whole tab cell.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(R.color.text_dark_black.resColor())
                indicator.lineHeight = 2.dp.toFloat()
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                // The activity is passed so the title can load its regular and bold typefaces on
                // deselect and select.
                val titleView: SimplePagerTitleView = TabTitleView(context, this@DealsActivity)
                titleView.text = tabTitles[i]
                titleView.selectedColor = R.color.text_dark_black.resColor()
                titleView.normalColor = R.color.cloudy_blue.resColor()
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                // Changing currentItem also fires onPageSelected, so title taps are tracked just
                // like swipes.
                titleView.setOnClickListener { dataBinding.viewPager.currentItem = i }
                return titleView
            }
        }
        dataBinding.indicator.setNavigator(commonNavigator)
    }

    private fun initViewPager() {
        dataBinding.viewPager.adapter =
            // 1: only the current page's fragment is resumed
            object : FragmentStatePagerAdapter(supportFragmentManager, 1) {
                override fun getItem(position: Int): Fragment {
                    // For example, 1 gives "MERCHANT_DEAL", while 0 and any out-of-range position
                    // give "ATOME_DEAL".
                    return when (position) {
                        0 -> DealsFragment.newInstance("ATOME_DEAL")
                        1 -> DealsFragment.newInstance("MERCHANT_DEAL")
                        else -> DealsFragment.newInstance("ATOME_DEAL")
                    }
                }

                override fun getCount(): Int {
                    return tabTitles.size
                }
            }
        // With two pages this keeps both fragments alive, so switching tabs never recreates them.
        // Behaviour 1 still lets only the visible page's fragment be resumed.
        dataBinding.viewPager.offscreenPageLimit = 2
        // Drops earlier listeners so tracking is not registered twice. This runs before
        // ViewPagerHelper.bind adds its own listener; moving the clear after bind would stop the
        // indicator following the pager.
        dataBinding.viewPager.clearOnPageChangeListeners()
        dataBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                trackTabSwitch(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * For example, position 1 sends tab = "MERCHANT_DEAL" and position 0 sends "ATOME_DEAL".
     */
    private fun trackTabSwitch(position: Int) {
        Analytics.track(
            ActionOuterClass.Action.TabSwitch, params = mapOf(
                "tab" to when (position) {
                    0 -> "ATOME_DEAL"
                    else -> "MERCHANT_DEAL"
                }
            )
        )
    }
}
