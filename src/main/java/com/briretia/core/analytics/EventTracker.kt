package com.briretia.core.analytics

import android.app.Activity
import flutterbridge.TabHost
import moengage.MoEngageManager
import proto.EventOuterClass
import timber.log.Timber

/**
 * Takes the events pages send already built (the web bridge's sendEventTrack), beside [Analytics]
 * for the app's own, and keeps the link the current visit came from. Until the sending path is in
 * place, events go to the debug log.
 */
class EventTracker private constructor() {
    private var linkId: String? = null
    private var linkType: String? = null
    private var moEngage: MoEngageManager? = null

    /** The id of the link the current visit came from, if any. */
    fun getLinkId(): String? = linkId

    /** The type of the link the current visit came from, if any. */
    fun getLinkType(): String? = linkType

    /** Tracks [event] of [projectName] at [appVersion]; [immediately] sends it without waiting for the batch. */
    fun track(event: EventOuterClass.Event, immediately: Boolean, appVersion: String?, projectName: String?) {
        Timber.d("event %s project=%s version=%s immediately=%s", event, projectName, appVersion, immediately)
        moEngage?.trackEvent(event.action.name, event.extraMap)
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
