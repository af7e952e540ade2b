/*
 * Builds the debug screen's buttons in code. Each tool is registered as a text and a suspend
 * action, turned into a Button, sorted with TextViewComparator and added to the layout's root
 * view. A tap launches its action in the activity's lifecycle scope, so an action that is still
 * suspended is cancelled when the activity is destroyed.
 */
package com.briretia.paylater.moudle.debug

import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.weboffline.WebOfflineViewModel
import app.paylater.binding.ActivityDebugBinding
import kotlinx.coroutines.launch
import logging.DebugLogger
import router.RouterHelper
import services.IRemoteConfigService

/**
 * The debug screen: one button per tool (the fixed deep links, the user cache, the QR scanner, the
 * Lottie preview, the offline package version), ordered by their text.
 */
class DebugActivity : DebugBaseActivity() {
    /**
     * These fields are lateinit: reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appConfigProvider: IRemoteConfigService
    lateinit var debugLogger: DebugLogger
    lateinit var deepLinkHandler: DeepLinkHandler
    lateinit var deviceInfoService: DeviceInfoService
    lateinit var enumTypesHelper: EnumTypesHelper
    lateinit var userRepo: UserRepo
    lateinit var webOfflineViewModel: WebOfflineViewModel

    override fun getLayoutId(): Int = R.layout.activity_debug

    override fun initViewBinding(binding: ActivityDebugBinding) {
        // The tools are kept as text–action pairs, so the order they are listed in here does not
        // decide the order on screen.
        val entries = mutableListOf<Pair<String, suspend () -> Unit>>()
        fun entry(text: String, action: suspend () -> Unit) {
            entries += text to action
        }
        entry("Entry deep link") { openEntryDeeplink() }
        entry("KYC finish deep link") { openKycFinishDeeplink() }
        entry("Cash back rebate") { openCashBackRebate() }
        entry("Back navigator deep link") { openBackNavigatorDeepLink() }
        entry("Offline cash page") { openOfflineCashPage() }
        entry("Web page deep link") { openWebPageDeepLink() }
        // Each of these action objects is built with this activity and invoked at once through its
        // invoke operator.
        entry("Insurance bottom sheet") { OpenInsuranceBottomSheet(this)() }
        entry("Update user cache") { UpdateUserCache(this)() }
        entry("Scan QR code") { NavigationToQrCodeAction(this)() }
        entry("Lottie preview") { RouterHelper.getInstance().build("/path/debug/lottiePreview").navigation(this) }
        entry("Offline package version") { startActivity(Intent(this, OfflineWebPackageVersionSettingActivity::class.java)) }
        entries.map { (text, action) ->
            Button(this).apply {
                this.text = text
                setOnClickListener { lifecycleScope.launch { action() } }
            }
        }.sortedWith(TextViewComparator()).forEach { (binding.root as ViewGroup).addView(it) }
    }

    fun navigationToQRCode() {
        RouterHelper.getInstance().build("/path/debugscan").navigation(this)
    }
}
