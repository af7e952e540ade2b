/*
 * Queues home-screen popups by integer type and shows them one at a time through a lazily started
 * actor. Callers report readiness with fireChecking, and a message is only sent once every
 * readiness flag, indexed by the digit count of the type, is set. Each message either opens a deep
 * link string or polls the lowest-typed queued item and shows it. Popup callbacks then send
 * further messages to chain the next popup or clear the queue. onActivityResumed fills the queue
 * from global config, and campaign popups that cannot show off the home tab are parked until
 * showShowCampaignPopupOnResume.
 */
package com.briretia.paylater.helper.popup

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.deeplink.PaymentRequestMiddlePageActivity
import com.briretia.commonbiz.network.Broadcast
import com.briretia.commonbiz.network.CampaignPopup
import com.briretia.commonbiz.user.CreditInfoNewFlow
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.network.vo.asResource as handleResource
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.launcher.LaunchActivity
import com.briretia.paylater.moudle.main.ui.MainActivity
import com.briretia.paylater.moudle.main.ui.TabPageHost
import com.briretia.paylater.moudle.splash.SplashActivity
import com.briretia.paylater.utils.countDigits
import com.briretia.paylater.utils.hasUpperFloatWindow
import com.briretia.paylater.utils.isTypeOne
import com.briretia.paylater.utils.isTypeTwo
import com.briretia.paylater.utils.toPopupList
import com.briretia.paylater.widget.guide.GuideStepsData
import com.blankj.utilcode.util.ActivityUtils
import contract.buildContractUrl
import contract.openContractPage
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.PriorityQueue
import kotlin.coroutines.coroutineContext

class HomePopupHelper(
    private val userRepo: UserRepo,
    private val deepLinkHandler: DeepLinkHandler,
    private val globalConfigUtil: GlobalConfigUtil
) {

    /**
     * Index 0..3 matches types with 1..4 digits (3, 10, 100, 1000); all four must be 1 before
     * fireChecking sends to the channel.
     */
    private var fireFlags = IntArray(4) // 按类型位数标记各部分是否就绪
    /**
     * Rebuilt by fireChecking whenever it is null or closed; a payload of null means show the next
     * popup, a String payload for a type in checkTypes is a deep link.
     */
    private var channel: SendChannel<Pair<Int, Any?>>? = null

    /**
     * Set together with pendingPopup when a type 1000 campaign popup is ready but the top screen
     * is not the home tab.
     */
    private var hasPendingPopup = false
    private var pendingPopup: CampaignPopup? = null

    // 类型值越小越先弹出
    private val popupQueue = PriorityQueue<Pair<Int, Any?>>(
        10,
        compareBy(Pair<Int, Any?>::first)
    )
    private val mutex = Mutex()
    /**
     * Message types whose String payload is opened as a deep link instead of showing a popup.
     */
    private val checkTypes = setOf(
        3,
        1000
    )

    private fun clearPopupQueue() {
        popupQueue.clear()
    }

    /**
     * Null content is dropped, and an item equal to one already queued (same type and equal
     * content) is not added twice.
     */
    fun addPopup(type: Int, content: Any?) {
        if (content == null) return
        val item = type to content
        if (!popupQueue.contains(item)) {
            Timber.tag("HomePopupHelper").d("addPopup content = $content")
            popupQueue.offer(item)
        }
    }

    private fun signContract(contractCode: String) {
        // Runs in GlobalScope, so signing is not tied to any screen's lifecycle; collect only
        // drives the flow and ignores its values.
        GlobalScope.launch {
            userRepo.signContract(contractCode).handleResource().collect()
        }
    }

    /**
     * Null or empty code does nothing; "SIGN" signs silently, "VIEW_SIGN" signs and also opens the
     * contract page, and any other type is ignored.
     */
    private fun handleSignContact(type: String?, code: String?) {
        if (code.isNullOrEmpty()) return
        if (type == "SIGN") {
            signContract(code)
        } else if (type == "VIEW_SIGN") {
            val activity = ActivityUtils.getTopActivity() as FragmentActivity
            signContract(code)
            openContractPage(activity, buildContractUrl(code, false), "", false, code, "HOME_BROADCAST")
        }
    }

    private suspend fun showPopup() {
        Timber.tag(TAG).d("showPopup")
        // Nothing is polled until the top activity passes every check, so a blocked attempt leaves
        // the item queued for the next message.
        if (popupQueue.isEmpty()) return
        delay(60)
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity == null || topActivity.isDestroyed || topActivity.isFinishing) return
        // 任何浮层下，都不允许弹出
        if (topActivity.hasUpperFloatWindow()) return
        val item = popupQueue.poll() ?: return
        Timber.tag(TAG).d("showPopup item = $item")
        when (item.first) {
            // Broadcast callbacks: true sends (3, null) to show the next item, false clears the
            // queue; a link arrives as (3, link) so the actor opens it.
            1, 2, 3 -> {
                (item.second as? Broadcast).showConfiguredPopup(
                    { if (it) channel?.trySend(3 to null) else clearPopupQueue() },
                    { channel?.trySend(3 to it) },
                    ::handleSignContact
                )
            }
            10 -> {
                (topActivity as? MainActivity)?.showGuideView(item.second as? GuideStepsData)
            }
            100 -> {
                (item.second as? CreditInfoNewFlow).showCreditPopup(globalConfigUtil) {
                    // Reversed compared with broadcasts: true clears the queue, false sends (100,
                    // null) to move on.
                    if (it) clearPopupQueue() else channel?.trySend(100 to null)
                }
            }
            // The queued content is not used; the popup is looked up from stored display records
            // for HOMEPAGE, and nothing shows if none is found or preloading fails.
            1000 -> {
                val userId = userRepo.getUserInfo()?.userId ?: ""
                val recorder = MmkvCampaignDisplayRecorder(userId)
                val campaignDataMigration = CampaignDataMigration()
                campaignDataMigration.migrate(recorder)
                val popup = CampaignPopupDispatcher.findPopup(setOf("HOMEPAGE"), recorder) ?: return
                val ret = CampaignPopupDispatcher.preload(popup)
                if (!ret) return

                val topActivity = ActivityUtils.getTopActivity()

                // Showing needs a FragmentActivity that is a TabPageHost on the HOME tab;
                // otherwise the popup is parked for showShowCampaignPopupOnResume.
                if (topActivity !is FragmentActivity || topActivity !is TabPageHost || topActivity.currentTabName() != "HOME") {
                    hasPendingPopup = true
                    pendingPopup = popup
                    return
                }
                CampaignPopupDispatcher.show(topActivity, popup)
                // Display time is recorded under the current user id, or an empty id when no user
                // is loaded.
                recorder.saveDisplayTime(popup.code, System.currentTimeMillis())
                CampaignPopupDispatcher.setOnDeepLinkListener(topActivity) {
                    channel?.trySend(1000 to it)
                }
            }
        }
    }

    /**
     * Shows a parked campaign popup at most once: the mutex keeps concurrent resumes from both
     * showing it, and both pending fields are cleared afterwards.
     */
    suspend fun showShowCampaignPopupOnResume(activity: FragmentActivity) {
        mutex.withLock {
            if (hasPendingPopup && pendingPopup != null) {
                CampaignPopupDispatcher.show(activity, pendingPopup!!)
                val userId = userRepo.getUserInfo()?.userId ?: ""
                val recorder = MmkvCampaignDisplayRecorder(userId)
                recorder.saveDisplayTime(pendingPopup!!.code, System.currentTimeMillis())
                CampaignPopupDispatcher.setOnDeepLinkListener(activity) {
                    channel?.trySend(1000 to it)
                }
                hasPendingPopup = false
                pendingPopup = null
            }
        }
    }

    suspend fun fireChecking(type: Int) {
        // The actor is built in the caller's context, so it ends with the caller's scope; the next
        // call then finds the channel closed, resets all flags and builds a new one.
        withContext(coroutineContext) {
            if (channel == null || channel?.isClosedForSend == true) {
                if (channel?.isClosedForSend == true) {
                    fireFlags.fill(0)
                }
                // LAZY start means the actor only begins on the first send; capacity 10 buffers
                // messages while it is busy in showPopup or a deep link.
                channel = actor<Pair<Int, Any?>>(
                    capacity = 10,
                    start = CoroutineStart.LAZY,
                    onCompletion = {
                        Timber.d("onCompletion")
                        it?.printStackTrace()
                    }
                ) {
                    for (msg in channel) {
                        Timber.d("invoked from $msg")
                        // Only types 3 and 1000 with a String payload open a link; every other
                        // message, including (3, null), shows the next queued popup.
                        if (checkTypes.contains(msg.first) && msg.second is String) {
                            withContext(Dispatchers.Default) {
                                deepLinkHandler.handleStringUrl(msg.second as String)
                            }
                        } else {
                            showPopup()
                        }
                    }
                }
            }
            Timber.tag(TAG).d("fireChecking type = $type}")
            // Example: type 100 has 3 digits, giving index 2; a type with five or more digits
            // falls outside the array and sets nothing.
            val index = type.countDigits() - 1
            if (index in fireFlags.indices)
                fireFlags[index] = 1
            // True only when all four flags are 1; flags are only cleared when the channel is
            // rebuilt, so once this holds every later call sends.
            val shouldFire = fireFlags.fold(true) { acc, i -> acc && i == 1 }
            Timber.tag(TAG).d("shouldFire $type:$shouldFire")
            if (shouldFire) {
                Timber.d("sendChannel:$type")
                channel?.send(type to null)
            }
        }
    }

    fun onActivityResumed(activity: Activity) {
        // Launch, splash and payment middle pages, and any activity that is not a
        // FragmentActivity, never trigger popups.
        if (activity is LaunchActivity || activity is SplashActivity || activity is PaymentRequestMiddlePageActivity || activity !is FragmentActivity) return
        activity.lifecycleScope.launch(Dispatchers.Default) {
            if (!isActive) return@launch
            // Skips the work if another activity came to the front after this one resumed.
            if (ActivityUtils.getTopActivity() != activity) return@launch

            val broadcastList = globalConfigUtil.getGlobalConfig()?.toPopupList()
            Timber.tag(TAG).d("all of popups = $broadcastList")
            withContext(Dispatchers.Main) {
                var isNonSignPopupDisplay = false
                // 检查弹窗
                val isMainActivity = ActivityUtils.getTopActivity() is MainActivity
                broadcastList?.forEach {
                    // Each broadcast takes the first matching case: type one and type two are
                    // queued on any screen, others only on MainActivity and are dropped elsewhere.
                    if (it.isTypeOne()) {
                        addPopup(1, it)
                        isNonSignPopupDisplay = true
                        return@forEach
                    }
                    if (it.isTypeTwo()) {
                        addPopup(2, it)
                        return@forEach
                    }
                    // 其他广播仅在首页展示
                    if (isMainActivity) {
                        addPopup(3, it)
                        return@forEach
                    }
                }
                if (isNonSignPopupDisplay) {
                    // A type-one broadcast bypasses readiness: marking every part ready lets
                    // fireChecking(3) send at once.
                    fireFlags.fill(1)
                }
                if (isNonSignPopupDisplay || isMainActivity) {
                    fireChecking(3)
                }
            }
        }
    }

    companion object {
        private const val TAG = "HomePopupHelper"
    }
}
