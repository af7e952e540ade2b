/*
 * Backs a settings screen that logs out, deletes the account, and loads reminders and user info.
 * Logout and a successful deletion both end in clearAllData, which wipes the repositories, the API
 * factory, the cache, the default shared preferences, the push user, the cookies and an MMKV
 * store. Logout reports through the logoutResult LiveData. The other operations return flows for
 * the caller to collect. loadingState starts true and is set false once the reminder fetch
 * finishes, whether it succeeds or fails.
 */
package com.briretia.paylater.moudle.main.ui.viewModel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.briretia.commonbiz.cache.CacheManager
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.ReminderResp
import com.briretia.commonbiz.user.UserInfo
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.CookieManager
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.Status
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onSuccess
import com.briretia.paylater.moudle.credit.data.PersonalInfoRepo
import com.briretia.paylater.moudle.login.data.LoginRepo
import com.briretia.paylater.moudle.main.data.MainRepo
import com.briretia.paylater.service.message.data.PushMessageRepo
import com.blankj.utilcode.util.Utils
import com.moe.pushlibrary.MoEHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import storage.MmkvManager

class SettingViewModel(
    private val loginRepo: LoginRepo,
    private val userRepo: UserRepo,
    private val mainRepo: MainRepo,
    private val personalInfoRepo: PersonalInfoRepo,
    private val pushMessageRepo: PushMessageRepo,
    private var apiFactory: ApiFactory
) :
    BaseViewModel() {

    /**
     * Receives every logout resource. A success is passed on only after local data is cleared. If
     * clearing throws, it is swapped for a fail resource.
     */
    val logoutResult = MediatorLiveData<Resource<Any>>()
    val loadingState = MutableLiveData<Boolean>(true)
    var reminders: ReminderResp? = null

    fun logout() {
        logoutResult.addSource(loginRepo.logout()) { resource ->
            if (resource.status == Status.SUCCESS) {
                launchOnIO({
                    clearAllData()
                    // The success is posted after clearAllData returns, so observers never see it
                    // while old session data remains. The error lambda turns any exception thrown
                    // there into a fail resource.
                    logoutResult.postValue(resource)
                }, { e ->
                    logoutResult.postValue(Resource.fail(e, null, null, null, null))
                })
            } else {
                logoutResult.postValue(resource)
            }
        }
    }

    private fun clearAllData() {
        personalInfoRepo.clear()
        userRepo.clear()
        pushMessageRepo.clear()
        apiFactory.reset()
        CacheManager.getInstance().clear()
        // commit() writes synchronously, so the preferences are already empty on disk before
        // logout success is posted.
        android.preference.PreferenceManager.getDefaultSharedPreferences(Utils.getApp())
            .edit().clear().commit()
        MoEHelper.getInstance(Utils.getApp()).logoutUser()
        CookieManager.getInstance().clearCookies()
        // 清除缓存
        MmkvManager.getInstance().getMmkv("name_js_bridge_store_logout_clear").clearAll()
    }

    /**
     * Clearing happens in onEach, so it runs only while the caller collects the flow. It also runs
     * only for a response whose code is exactly "SUCCESS". Other responses pass through unchanged.
     */
    suspend fun deleteAccount(): Flow<ApiResponse<Any>> {
        return userRepo.deleteAccount().onEach {
            if (it.code == "SUCCESS") {
                clearAllData()
            }
        }
    }

    /**
     * The successful response is kept in reminders for later reads. loadingState is set false on
     * both success and error, so a failed fetch does not leave loading shown.
     */
    fun fetchReminders(): Flow<Resource<ReminderResp>> {
        return mainRepo.fetchReminders().asResource()
            .onSuccess {
                this.reminders = it
                loadingState.postValue(false)
            }
            .onError { _, _, _ ->
                loadingState.postValue(false)
            }
    }

    fun getUserInfo(): Flow<Resource<UserInfo>> {
        return userRepo.fetchUserInfo().asResource()
    }
}
