package com.briretia.paylater.moudle.main.ui.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.network.CampaignPopup
import com.briretia.commonbiz.network.Campaigns
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.FloatingButton
import com.briretia.commonbiz.user.UserInfo
import com.briretia.core.network.vo.Resource
import com.briretia.paylater.deeplink.DeepLinkHandlerProvider
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The home without merchants: the user's credit state, the campaign floating button and the
 * campaign pop-up due on the home page (both from the server's set-up promos).
 */
class NoMerchantHomeViewModel(application: Application) : AndroidViewModel(application) {

    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(application, MainViewModelEntryPoint::class.java)
    }

    private val userInfo: LiveData<Resource<UserInfo>> by lazy { entryPoint.userRepo().observeUserInfo().asLiveData() }
    private val floatingButton = MutableLiveData<FloatingButton?>()
    private var campaigns: Deferred<Campaigns?>? = null
    private var pendingPopupSet = false
    private var pendingPopup: CampaignPopup? = null
    private var showing = false
    private var firstShow = true

    /** The signed-in user, each time it changes. */
    fun userInfoResult(): LiveData<Resource<UserInfo>> = userInfo

    /** The user as last loaded; null before the first load. */
    fun getUserInfo(): UserInfo? = entryPoint.userRepo().getUserInfo()

    fun floatingButtonLiveData(): LiveData<FloatingButton?> = floatingButton

    /** Loads the set-up promos: their floating button goes to [floatingButtonLiveData]. */
    fun fetchFloatingButton() {
        val load = loadCampaigns()
        viewModelScope.launch { floatingButton.value = load.await()?.floatingButton }
    }

    /** Opens the floating button's link. */
    fun onFloatingButtonClick(button: FloatingButton) {
        val url = button.actionUrl ?: return
        viewModelScope.launch {
            EntryPointAccessors.fromApplication(getApplication(), DeepLinkHandlerProvider::class.java)
                .deepLinkHandler.handleStringUrl(url)
        }
    }

    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    fun isFirstShow(): Boolean = firstShow

    fun setFirstShow(firstShow: Boolean) {
        this.firstShow = firstShow
    }

    /**
     * The campaign pop-up the home page has due (the promos' first home-page pop-up), waiting for
     * the promos to load; once set with [setPendingPopup], that value.
     */
    suspend fun getPendingPopup(): CampaignPopup? {
        if (pendingPopupSet) return pendingPopup
        return loadCampaigns().await()?.popUps?.firstOrNull { it.location == "HOMEPAGE" }
    }

    fun setPendingPopup(popup: CampaignPopup?) {
        pendingPopupSet = true
        pendingPopup = popup
    }

    private fun loadCampaigns(): Deferred<Campaigns?> = campaigns ?: viewModelScope.async {
        runCatching { entryPoint.apiFactory().getService(CommonBizApi::class.java).fetchCampaigns() }
            .onFailure { Timber.e(it) }
            .getOrNull()?.takeIf { it.code == "SUCCESS" }?.data
    }.also { campaigns = it }
}
