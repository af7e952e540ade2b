package com.briretia.commonbiz.flutter

import android.content.Context
import io.flutter.embedding.engine.FlutterEngineGroup

/** What the app's Flutter screens build their own engines from. */
object FlutterEngineFactory {
    /** The options of an engine that starts at [initialRoute], with the defaults for the rest. */
    fun createEngineOptions(context: Context, initialRoute: String?): FlutterEngineGroup.Options =
        FlutterEngineGroup.Options(context).setInitialRoute(initialRoute)
}
