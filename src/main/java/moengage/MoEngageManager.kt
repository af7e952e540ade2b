package moengage

import android.app.Activity
import com.blankj.utilcode.util.Utils
import com.moe.pushlibrary.MoEHelper
import network.ApiClient
import javax.inject.Inject

/**
 * The app's one MoEngage wrapper (one per app): signs the logged-in user in to MoEngage, tracks
 * the events web pages send, and signs the user out on logout.
 */
class MoEngageManager @Inject constructor() {

    /** True once [init] has run for the current user. */
    var enabled = false
        private set

    private val helper: MoEHelper get() = MoEHelper.getInstance(Utils.getApp())

    /** Signs [userId] in to MoEngage, then calls [onReady]. */
    fun init(userId: String?, mobileService: ApiClient, onReady: () -> Unit) {
        userId?.let { helper.setUniqueId(it) }
        enabled = true
        onReady()
    }

    fun trackEvent(eventName: String, properties: Map<String, Any>?) {
        helper.trackEvent(eventName, properties.orEmpty())
    }

    /** MoEngage shows its in-app messages over the resumed activity; the SDK here shows none. */
    fun onActivityResumed(activity: Activity) {
    }

    /** Called when the main screen is destroyed; nothing is held for it. */
    fun recycle() {
    }

    fun logout() {
        helper.logoutUser()
        enabled = false
    }
}
