package com.briretia.core.analytics

import android.os.Parcel
import android.os.Parcelable
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.briretia.core.utils.DeviceUtils
import proto.ActionOuterClass
import proto.EventOuterClass
import proto.Page
import timber.log.Timber

/** The page an event happens on, with the page's own values. */
data class AnalyticsPage(val pageName: Page.PageName, val params: Map<*, *>? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pageName.number)
        dest.writeMap(params)
    }

    companion object CREATOR : Parcelable.Creator<AnalyticsPage> {
        override fun createFromParcel(source: Parcel) = AnalyticsPage(
            Page.PageName.forNumber(source.readInt()),
            source.readHashMap(AnalyticsPage::class.java.classLoader)
        )

        override fun newArray(size: Int) = arrayOfNulls<AnalyticsPage>(size)
    }
}

/** The outcome of a result event: success or failure, with the server's message and code. */
data class AnalyticsStatusMessage(
    val status: EventOuterClass.StatusMessage.Status,
    val message: String? = null,
    val code: Any? = null,
)

/**
 * The app's one event tracker. An event is the user's action, the page it happened on, its
 * outcome and its values; [flush] asks for it to leave at once rather than with the next batch.
 * [EventTracker] sends it.
 */
object Analytics {
    private var userPhone: String? = null

    /** The logged-in user's phone number (hashed), which the events carry from then on. */
    @JvmStatic
    fun setUserPhone(phoneHash: String) {
        userPhone = phoneHash
    }

    /**
     * [track] of an event raised by [trigger] (the page or step's name), which the event carries
     * among its values; with [includePageInfo] it carries the screen on top as "page" too.
     */
    fun log(
        action: ActionOuterClass.Action,
        trigger: String? = null,
        statusMessage: AnalyticsStatusMessage? = null,
        params: Map<*, *>? = null,
        includePageInfo: Boolean = false,
    ) {
        val values = params.orEmpty().toMutableMap<Any?, Any?>()
        trigger?.let { values["trigger"] = it }
        if (includePageInfo) ActivityUtils.getTopActivity()?.let { values["page"] = it.javaClass.simpleName }
        track(action, statusMessage = statusMessage, params = values)
    }

    @JvmStatic
    @JvmOverloads
    fun track(
        action: ActionOuterClass.Action,
        location: AnalyticsPage? = null,
        statusMessage: AnalyticsStatusMessage? = null,
        params: Map<*, *>? = null,
        flush: Boolean = false,
    ) {
        Timber.d("event %s page=%s status=%s params=%s flush=%s user=%s", action, location?.pageName, statusMessage, params, flush, userPhone)
        val event = EventOuterClass.Event.newBuilder()
            .setAction(action)
            .setTimestamp(System.currentTimeMillis())
        params?.forEach { (key, value) -> event.putExtra(key.toString(), value.toString()) }
        userPhone?.let { event.putExtra("userPhone", it) }
        location?.let { page ->
            event.setLocation(EventOuterClass.Page.newBuilder().setPageName(page.pageName).apply {
                page.params?.forEach { (key, value) -> putParams(key.toString(), value.toString()) }
            })
        }
        statusMessage?.let {
            event.setStatus(
                EventOuterClass.StatusMessage.newBuilder().setStatus(it.status)
                    .setErrorMessage(it.message ?: "").setErrorCode(it.code?.toString() ?: "")
            )
        }
        val appVersion = runCatching { DeviceUtils.getAppVersion(Utils.getApp()) }.getOrNull()
        EventTracker.getInstance().track(event.build(), flush, appVersion, "app")
    }
}
