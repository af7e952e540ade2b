package com.briretia.core.analytics

import android.app.Activity
import com.blankj.utilcode.util.Utils
import flutterbridge.TabHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import moengage.MoEngageManager
import proto.EventOuterClass
import timber.log.Timber

/**
 * Takes the events pages send already built (the web bridge's sendEventTrack), beside [Analytics]
 * for the app's own, and keeps the link the current visit came from. Each event is sent to the
 * event host on its own (so one tracked [immediately] waits for no batch either); one that can't be
 * sent is logged and dropped.
 */
class EventTracker private constructor() {
    private var linkId: String? = null
    private var linkType: String? = null
    private var moEngage: MoEngageManager? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var apiFactory: EventApiFactory? = null

    /** The id of the link the current visit came from, if any. */
    fun getLinkId(): String? = linkId

    /** The type of the link the current visit came from, if any. */
    fun getLinkType(): String? = linkType

    /** Tracks [event] of [projectName] at [appVersion]; [immediately] sends it without waiting for the batch. */
    fun track(event: EventOuterClass.Event, immediately: Boolean, appVersion: String?, projectName: String?) {
        Timber.d("event %s project=%s version=%s immediately=%s", event, projectName, appVersion, immediately)
        moEngage?.trackEvent(event.action.name, event.extraMap)
        scope.launch {
            runCatching {
                val factory = apiFactory ?: EventApiFactory(Utils.getApp()).also { apiFactory = it }
                factory.getApiService(EventApi::class.java).postEvent(
                    mapOf(
                        "eventType" to event.action.name,
                        "deviceType" to "ANDROID",
                        "extra" to event.extraMap,
                        "location" to event.location.pageName.name,
                        "status" to event.status.status.name,
                        "timestamp" to event.timestamp,
                        "appVersion" to appVersion,
                        "projectName" to projectName,
                    )
                )
            }.onFailure { Timber.w(it, "event %s not sent", event.action) }
        }
    }

    companion object {
        private val instance = EventTracker()

        @JvmStatic
        fun getInstance(): EventTracker = instance

        /** Events tracked from now on also go to MoEngage, through the manager the tab screen [activity] lends. */
        @JvmStatic
        fun bindMoEngage(activity: Activity) {
            instance.moEngage = (activity as? TabHost)?.provideMoengageManager()
        }
    }
}
