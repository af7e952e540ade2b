package flutterbridge

import flutterchannel.EventHandler
import moengage.MoEngageManager

/** The screen that holds the Flutter tab pages: it takes their event channel and lends them its MoEngage manager. */
interface TabHost {
    fun onEventHandlerReady(handler: EventHandler?)

    fun provideMoengageManager(): MoEngageManager
}
