/*
 * Keeps the brand page's state as LiveData for the screen: loadMerchantHomePage moves pageState
 * from 0 to 1 or 3, follow and voucher claims hand back streams that call the API only when
 * collected or observed, and task actions post a Loading event and then a Success or Failure event
 * to taskClickEvent.
 */
package com.briretia.paylater.moudle.merchant.ui.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.network.Banner
import com.briretia.commonbiz.network.ClaimVoucherReq
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.FavoriteMerchantBrandReq
import com.briretia.commonbiz.network.FavoriteMerchantBrandResult
import com.briretia.commonbiz.network.MerchantBrandV3
import com.briretia.commonbiz.network.Voucher
import com.briretia.commonbiz.network.VoucherClaimResult
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import com.briretia.paylater.moudle.merchant.ui.adapter.provider.TaskCenterSubTaskVO
import com.briretia.paylater.moudle.merchant.ui.adapter.provider.TaskListVo
import event.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/** The merchant brand page: the brand (pageState 0 loading, 1 content, 3 error), following it, claiming its vouchers and its tasks. */
class MerchantHomePageV2ViewModel(application: Application) : AndroidViewModel(application) {

    private val api by lazy { ApiFactory(application).getService(CommonBizApi::class.java) }

    val pageState = MutableLiveData<Int>()
    val merchantBrand = MutableLiveData<MerchantBrandV3?>()
    val feeds = MutableLiveData<MutableList<Any>?>()
    val rewards = MutableLiveData<List<Any>?>()
    val taskClickEvent = MutableLiveData<Event<Any>>()
    var errorMessage: String? = null
    var availableVouchers: ArrayList<Voucher> = arrayListOf()

    // The promotion card and banner last shown, for the observe events
    var currentPromotion: Any? = null
    var currentPromotionIndex = 0
    var currentBanner: Banner? = null
    var currentBannerIndex = 0

    fun loadMerchantHomePage(merchantBrandId: String) {
        // Set before the coroutine starts, so the loading state is posted even when the request
        // fails straight away.
        pageState.value = 0
        viewModelScope.launch {
            // A thrown call becomes a null response and takes the same path as a response without
            // data.
            val response = runCatching { api.getMerchantBrandV5(merchantBrandId, null, null) }.getOrNull()
            val brand = response?.data
            if (brand == null) {
                // An empty message is stored as null, so a failed call leaves errorMessage null
                // when pageState becomes 3.
                errorMessage = response?.message?.takeIf { it.isNotEmpty() }
                pageState.value = 3
                return@launch
            }
            merchantBrand.value = brand
            pageState.value = 1
        }
    }

    /** Follows the brand when [follow], else unfollows it. */
    fun followMerchant(merchantBrandId: String, follow: Boolean): Flow<ApiResponse<FavoriteMerchantBrandResult>> = flow {
        // The flow is cold: no request is sent until it is collected, and each collection sends it
        // again.
        emit(api.favoriteMerchantBrand(FavoriteMerchantBrandReq(merchantBrandId, if (follow) "FAVORITE" else "UNFAVORITE")))
    }

    /** Claims the voucher of campaign [campaignId] from this page. */
    fun claimVoucher(campaignId: String): LiveData<Resource<VoucherClaimResult?>> =
        flow { emit(api.claimCampaignReward(campaignId, ClaimVoucherReq("MERCHANT_BRAND_HOME"))) }.asResource().asLiveData()

    /**
     * registerTask and claimTaskReward differ only in the API call they pass to runTask.
     */
    fun registerTask(taskList: TaskListVo, subTask: TaskCenterSubTaskVO) = runTask(taskList, subTask) { api.claimTask(it) }

    fun claimTaskReward(taskList: TaskListVo, subTask: TaskCenterSubTaskVO) = runTask(taskList, subTask) { api.claimTaskReward(it) }

    private fun runTask(taskList: TaskListVo, subTask: TaskCenterSubTaskVO, call: suspend (String) -> ApiResponse<Any>) {
        // A sub task without an id sends no request and posts no event.
        val taskId = subTask.id ?: return
        // Posted on the calling thread before the request, so the screen can react while the call
        // is pending.
        taskClickEvent.value = Event(TaskClickState.Loading(taskList, subTask))
        viewModelScope.launch {
            val response = runCatching { call(taskId) }.getOrNull()
            taskClickEvent.value = Event(
                if (response?.code == "SUCCESS") {
                    // Every sub task with the tapped id gets the DONE status, and the others are
                    // left as they are. For example, with tasks [a, b] and b tapped, done holds
                    // [a, b DONE], while taskList itself stays unchanged.
                    val done = taskList.copy(tasks = taskList.tasks?.map { if (it.id == taskId) it.copy(buttonStatus = TaskCenterSubTaskVO.ButtonStatus.DONE) else it })
                    TaskClickState.Success(taskList, subTask, done, response.message)
                } else {
                    // A thrown call also arrives here, with a null message.
                    TaskClickState.Failure(taskList, subTask, response?.message)
                }
            )
        }
    }
}
