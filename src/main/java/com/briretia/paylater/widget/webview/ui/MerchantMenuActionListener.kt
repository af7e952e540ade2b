package com.briretia.paylater.widget.webview.ui

import android.view.View
import com.briretia.commonbiz.network.OnlineMerchantInfo
import com.briretia.core.events.ShowDeliveryPopupEvent
import com.briretia.paylater.widget.webview.ui.sheet.MerchantInfoBottomSheet
import com.briretia.paylater.widget.webview.ui.sheet.MerchantOutletsBottomSheet
import com.briretia.paylater.widget.webview.ui.sheet.MerchantSavePagesBottomSheet
import org.greenrobot.eventbus.EventBus

/**
 * The merchant menu's choices on the web screen: the merchant's shops, the saved pages (a page
 * picked there opens in the web view) and the delivery details to fill in.
 */
class MerchantMenuActionListener(
    private val activity: WebViewActivity,
    private val merchant: OnlineMerchantInfo
) : MerchantInfoBottomSheet.SheetActionListener {

    override fun onInStoreClick(view: View) {
        MerchantOutletsBottomSheet.show(activity.supportFragmentManager, merchant)
    }

    override fun onSavedPagesClick(view: View) {
        MerchantSavePagesBottomSheet.show(activity.supportFragmentManager)
        activity.supportFragmentManager.setFragmentResultListener("MERCHANT_SAVE_PAGES_REQUEST_KEY", activity) { _, bundle ->
            bundle.getString("ACTION_URL_KEY")?.let { activity.dataBinding.webView.loadUrl(it) }
        }
    }

    override fun onAutofillInfoClick(view: View) {
        EventBus.getDefault().post(ShowDeliveryPopupEvent())
    }
}
