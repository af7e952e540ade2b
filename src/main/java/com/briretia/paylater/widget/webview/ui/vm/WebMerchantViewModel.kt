/*
 * Holds the merchant as LiveData that the web screen's sheets share through the activity scope.
 * loadMerchant fills it from the network. toggleSavePage replaces it with a copy whose saved pages
 * gain or lose one entry, and reports the outcome through uiModel. The tip flags live in a named
 * MMKV store, so they outlast this view model. toggleFavorite returns a cold flow and never
 * touches merchantInfo.
 */
package com.briretia.paylater.widget.webview.ui.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.FavoriteMerchantBrandReq
import com.briretia.commonbiz.network.FavoriteMerchantBrandResult
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import com.briretia.commonbiz.network.FavoriteMerchantUrlReq
import com.briretia.commonbiz.network.FavoritePage
import com.briretia.commonbiz.network.OnlineMerchantInfo
import com.briretia.core.network.ApiFactory
import kotlinx.coroutines.launch
import storage.MmkvManager
import timber.log.Timber

/**
 * The merchant whose site the web view shows: its info for the bottom bar, its saved pages, and
 * whether the bar's tips were shown already.
 */
class WebMerchantViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Stays empty until loadMerchant succeeds. While it is empty, findFavoritePage returns null
     * and toggleSavePage does nothing.
     */
    val merchantInfo = MutableLiveData<OnlineMerchantInfo>()
    val autofillEntryVisible = MutableLiveData(false)
    val uiModel = MutableLiveData<SavePageUiModel>()

    private val api by lazy { ApiFactory(application).getService(CommonBizApi::class.java) }
    /**
     * A getter, so the store is looked up again on every call rather than kept.
     */
    private val store get() = MmkvManager.getInstance().getMmkv("web_merchant")

    fun loadMerchant(merchantBrandId: String?) {
        // A null or empty id makes no request.
        if (merchantBrandId.isNullOrEmpty()) return
        viewModelScope.launch {
            // A null data field leaves the current merchant in place. Failures are only logged.
            runCatching { api.getOnlineMerchant(merchantBrandId).data }
                .onSuccess { merchant -> merchant?.let { merchantInfo.value = it } }
                .onFailure { Timber.w(it, "online merchant $merchantBrandId failed") }
        }
    }

    /** Follows the merchant when [follow], else unfollows it; the answer holds the new state. */
    fun toggleFavorite(merchantBrandId: String, follow: Boolean): Flow<ApiResponse<FavoriteMerchantBrandResult>> = flow {
        // Nothing is sent until the flow is collected, and each collection sends the request
        // again.
        emit(api.favoriteMerchantBrand(FavoriteMerchantBrandReq(merchantBrandId, if (follow) "FAVORITE" else "UNFAVORITE")))
    }

    /**
     * A null url never matches anything, not even a page whose url is null.
     */
    fun findFavoritePage(url: String?): FavoritePage? =
        merchantInfo.value?.favoritePages?.firstOrNull { url != null && it.url == url }

    /** Saves the page at [url], or removes it when it is saved already. */
    fun toggleSavePage(url: String?, title: String?) {
        val merchant = merchantInfo.value ?: return
        // Decided before the request: a page found here is removed, otherwise the page is saved.
        val saved = findFavoritePage(url)
        // Loading is posted first, so observers can show progress while the call runs.
        uiModel.value = SavePageUiModel(url, isLoading = true)
        viewModelScope.launch {
            val action = if (saved == null) "SAVE" else "REMOVE"
            runCatching { api.getFavoritePage(FavoriteMerchantUrlReq(merchant.id, title, url, action, merchant.logoUrl)) }
                .onSuccess { response ->
                    val pages = merchant.favoritePages.orEmpty()
                    merchantInfo.value = if (saved == null) {
                        // A save appends the page the server returned. If data is null, the list
                        // stays unchanged but isSaved is still reported.
                        merchant.copy(favoritePages = pages + listOfNotNull(response.data))
                    } else {
                        // Removal drops the page found before the call, matched by equality.
                        merchant.copy(favoritePages = pages - saved)
                    }
                    // Exactly one of isSaved and isRemoved is true, chosen by the same saved check
                    // as the request.
                    uiModel.value = SavePageUiModel(url, isSaved = saved == null, isRemoved = saved != null)
                }
                .onFailure { uiModel.value = SavePageUiModel(url, isSaveFailed = true) }
        }
    }

    /**
     * False until set, so the tips show on first use.
     */
    fun isPromotionTipsShown() = store.decodeBool("promotion_tips_shown", false)

    fun setPromotionTipsShown(shown: Boolean) {
        // Written straight to the store, so the flag holds across screens and launches.
        store.encode("promotion_tips_shown", shown)
    }

    fun isVoucherTipsShown() = store.decodeBool("voucher_tips_shown", false)

    fun setVoucherTipsShown(shown: Boolean) {
        store.encode("voucher_tips_shown", shown)
    }
}
