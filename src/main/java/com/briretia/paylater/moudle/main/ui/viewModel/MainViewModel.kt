package com.briretia.paylater.moudle.main.ui.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.network.CampaignPopup
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.HomePageData
import com.briretia.commonbiz.network.ReminderResp
import com.briretia.commonbiz.user.UserInfo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * The main screen's state, shared by the screen and its tabs: the user, the home page, the
 * reminders and the tab badges.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(application, MainViewModelEntryPoint::class.java)
    }

    private val api: CommonBizApi
        get() = entryPoint.apiFactory().getService(CommonBizApi::class.java)

    /** The script that fills merchant forms in the web view (the backend's plugin.js). */
    val autofillScript: LiveData<ResponseBody> = liveData {
        runCatching { api.getPluginScript() }.onSuccess { emit(it) }
    }

    val homePage = MutableLiveData<Resource<HomePageData>>()

    /** Each state of the latest user-info load. */
    val userInfoLiveData = MutableLiveData<Resource<UserInfo>>()

    /** Whether the user has no usable payment method yet (the screen works it out). */
    val needsPaymentMethod = MutableLiveData<Boolean>()

    /** Whether the Home tab shows its badge. */
    val homeBadge = MutableLiveData<Boolean>()

    /** Whether the Me tab's red point is raised by the background worker. */
    val homeBadgeWorker = MutableLiveData<Boolean>()

    /** A TOTP response to keep in the cache. */
    val cacheResponse = MutableLiveData<ResponseBody>()

    /** Set while the onboarding the main screen opened is showing. */
    var isOpenOnboarding = false

    /** Loads the user's info; each state of the load is posted to [userInfoLiveData]. */
    fun getUserInfo() {
        viewModelScope.launch {
            entryPoint.userRepo().fetchUserInfo().asResource().collect { userInfoLiveData.value = it }
        }
    }

    /** The user's reminders (messages, vouchers, passcodes ...). */
    fun fetchReminders(): Flow<Resource<ReminderResp>> = flow { emit(api.getReminders()) }.asResource()

    /** Raises the Me tab's red point while the user's e-mail address waits to be verified. */
    fun reportEmailBadge() {
        viewModelScope.launch {
            entryPoint.userRepo().requestUserInfo()?.data?.let { homeBadgeWorker.value = it.emailDot() }
        }
    }

    /** Uploads the device's info when the main screen opens. */
    suspend fun uploadDeviceInfo() {
        entryPoint.deviceInfoService().uploadDeviceInfo(DeviceInfoService.SCENE_APP_START, null) {}
    }

    /**
     * The main screen's breadcrumb, asked for ten seconds after it opens. No API of this tree
     * serves breadcrumbs, so nothing is requested yet.
     */
    fun requestBreadcrumb() {
    }

    /**
     * Checks, after a while, for a card the user began adding and didn't finish. No API of this
     * tree reports such a journey, so there is nothing to check yet.
     */
    fun delayCheckUnfinishedCardAddJourney() {
    }

    /** The campaign pop-up the home page has due: the set-up promos' first home-page one. */
    suspend fun homeCampaignPopup(): CampaignPopup? =
        runCatching { api.fetchCampaigns() }.getOrNull()?.takeIf { it.code == "SUCCESS" }
            ?.data?.popUps?.firstOrNull { it.location == "HOMEPAGE" }

    /** Loads the home page; each state of the load is posted to [homePage]. */
    fun fetchHomePage() {
        viewModelScope.launch {
            flow { emit(api.getHomePage(null, null, null)) }
                .asResource()
                .collect { homePage.value = it }
        }
    }
}
