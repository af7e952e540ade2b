package com.briretia.paylater.utils

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.briretia.commonbiz.R
import com.briretia.paylater.theme.ResourceTheme
import com.briretia.paylater.theme.TabIcon
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.io.FileInputStream
import java.util.WeakHashMap

/**
 * The main screen's tab bar: its theme (icons and background from a downloaded theme), the badges
 * of its tabs, and the "rocket" icon a tab shows while its page is scrolled down (tapping it again
 * goes back to the top).
 */
object BottomNavigationUtils {

    private var theme: ResourceTheme? = null

    /** The icon a tab had before the rocket icon replaced it. */
    private val ownIcons = WeakHashMap<MenuItem, Drawable?>()

    fun updateTheme(theme: ResourceTheme?) {
        this.theme = theme
    }

    fun getColorThemeBean(): ResourceTheme? = theme

    fun updateSingleBadge(navigation: BottomNavigationView, itemId: Int, show: Boolean) {
        if (navigation.menu.findItem(itemId) == null) return
        if (show) navigation.getOrCreateBadge(itemId).isVisible = true else navigation.removeBadge(itemId)
    }

    /** The view of the tab [itemId], or null when the bar has no such tab. */
    fun getTabView(navigation: BottomNavigationView, itemId: Int): View? = navigation.findViewById(itemId)

    /** Shows the rocket icon on tab [tabId] (or its own icon again) and remembers which it shows. */
    fun switchTabIcon(context: Context, navigation: BottomNavigationView, tabId: Int, rocket: Boolean) {
        val item = navigation.menu.findItem(tabId) ?: return
        getTabView(navigation, tabId)?.setTag(R.id.tag_tab_sliding_over, rocket)
        val icon = if (rocket) theme?.tabBar?.rocket else tabIcon(tabId)
        val drawable = icon?.let { iconOf(it) }
        if (rocket && drawable != null && !ownIcons.containsKey(item)) ownIcons[item] = item.icon
        val own = if (rocket) null else ownIcons.remove(item)
        (drawable ?: own)?.let { item.icon = it }
    }

    /** A newly selected tab shows the icon of its page's scroll state (rocket while scrolled down). */
    fun updateToSlidingOverTab(context: Context, navigation: BottomNavigationView, tabId: Int) {
        val slidingOver = getTabView(navigation, tabId)?.getTag(R.id.tag_tab_sliding_over) as? Boolean ?: false
        switchTabIcon(context, navigation, tabId, slidingOver)
    }

    /** Tab labels and icons move smoothly when the selected tab changes. */
    fun setBottomNavAnimation(navigation: BottomNavigationView) {
        (navigation.getChildAt(0) as? ViewGroup)?.layoutTransition = LayoutTransition()
    }

    /** The theme's icons for each tab and its bar background, where the theme has them. */
    fun loadThemeIcons(context: Context, navigation: BottomNavigationView, background: ImageView) {
        for (i in 0 until navigation.menu.size()) {
            val item = navigation.menu.getItem(i)
            tabIcon(item.itemId)?.let { iconOf(it) }?.let { item.icon = it }
        }
        theme?.tabBar?.background?.let { ImageLoader.load(background, File(it)) }
    }

    /** The theme's animation at [path], or the app's own [defaultRes] when there is none. */
    fun getComposition(context: Context, path: String?, defaultRes: Int): LottieDrawable {
        val result = if (!path.isNullOrEmpty() && File(path).exists()) {
            LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(path), path)
        } else {
            LottieCompositionFactory.fromRawResSync(context, defaultRes)
        }
        return LottieDrawable().apply { result.value?.let { setComposition(it) } }
    }

    private fun tabIcon(tabId: Int): TabIcon? {
        val tabs = theme?.tabBar?.tabs ?: return null
        return when (tabId) {
            R.id.tab_home_id -> tabs.home
            R.id.tab_bills_id -> tabs.bills
            R.id.tab_shop_id -> tabs.shop
            R.id.tab_me_id -> tabs.me
            else -> null
        }
    }

    /** The selected and unselected images of a tab as one icon; null unless both are files. */
    private fun iconOf(icon: TabIcon): Drawable? {
        val selected = icon.selected?.let { Drawable.createFromPath(it) } ?: return null
        val unselected = icon.unselected?.let { Drawable.createFromPath(it) } ?: return null
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), selected)
            addState(intArrayOf(), unselected)
        }
    }
}
