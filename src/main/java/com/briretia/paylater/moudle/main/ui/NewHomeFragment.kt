package com.briretia.paylater.moudle.main.ui

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.paylater.binding.FragmentNewHomeBinding
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.HomePageData
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.network.vo.Status
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.helper.popup.HomePopupHelper
import com.briretia.paylater.moudle.main.ui.viewModel.MainViewModel
import com.briretia.paylater.utils.ImageLoader
import javax.inject.Inject
import kotlinx.coroutines.launch
import proto.Page

/**
 * The home tab: the home page the server lays out (its feeds' banners, top to bottom), loaded when
 * the tab is first created.
 */
class NewHomeFragment : NewHomeBaseFragment<FragmentNewHomeBinding>() {
    @Inject
    lateinit var appsFlyerService: AppsFlyerService

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    @Inject
    lateinit var homePopupHelper: HomePopupHelper

    private var firstShow = true

    private val mainViewModel: MainViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.fragment_new_home

    override fun initViewBinding(binding: FragmentNewHomeBinding) {
        // The page draws under the transparent status bar, so the feeds start below it.
        binding.llFeeds.setPadding(0, globalConfigUtil.getStatusBarHeight(), 0, 0)
        mainViewModel.homePage.observe(viewLifecycleOwner) { resource ->
            if (resource.status == Status.SUCCESS) resource.data?.let { showHomePage(binding, it) }
        }
    }

    override fun initData() {
        mainViewModel.fetchHomePage()
    }

    private fun showHomePage(binding: FragmentNewHomeBinding, page: HomePageData) {
        binding.llFeeds.removeAllViews()
        page.feeds.flatMap { it.banners.orEmpty() }.forEach { banner ->
            val image = ImageView(requireContext())
            image.contentDescription = banner.name
            image.adjustViewBounds = true
            ImageLoader.load(image, banner.imageUrl ?: banner.sourceUrl)
            binding.llFeeds.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    /** The first time the tab shows, the home page's campaign pop-up joins the home pop-ups. */
    override fun onShow() {
        super.onShow()
        if (firstShow) {
            firstShow = false
            lifecycleScope.launch {
                homePopupHelper.addPopup(CAMPAIGN_POPUP, mainViewModel.homeCampaignPopup())
                homePopupHelper.fireChecking(CAMPAIGN_POPUP)
            }
        }
    }

    /** A campaign pop-up that waited for the home tab shows when the tab comes back. */
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            lifecycleScope.launchWhenResumed { homePopupHelper.showShowCampaignPopupOnResume(requireActivity()) }
        }
    }

    /** A reselected home tab brings the page back to its top. */
    fun scrollToTop() {
        getDataBinding().scrollView.smoothScrollTo(0, 0)
    }

    override fun createPageLocation(): AnalyticsPage = AnalyticsPage(Page.PageName.Home)

    companion object {
        /** The home pop-ups' key for the campaign pop-up. */
        private const val CAMPAIGN_POPUP = 1000
    }
}
