/*
 * Builds the activity's Flutter engine directly rather than through an engine group.
 * provideFlutterEngine gets group options for the initial route from FlutterEngineFactory,
 * createEngineFromOptions unpacks them and starts Dart, and createEngine constructs the engine.
 * Both builders are open, so a subclass can replace either step.
 */
package com.briretia.paylater.moudle.main.ui

import android.content.Context
import com.briretia.commonbiz.flutter.FlutterEngineFactory
import com.briretia.paylater.widget.ContractBrowserDialogFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewsController

/**
 * Overrides provideFlutterEngine to build a dedicated flutter engine for this activity
 */
open class NearByFlutterActivity :
    NearByFlutterBaseActivity(),
    ContractBrowserDialogFragment.Listener,
    MethodChannel.MethodCallHandler {
    override fun provideFlutterEngine(context: Context): FlutterEngine {
        return createEngineFromOptions(FlutterEngineFactory.createEngineOptions(context, initialRoute))
    }

    open fun createEngineFromOptions(options: FlutterEngineGroup.Options): FlutterEngine {
        val context = options.context
        val dartEntrypoint = options.dartEntrypoint
        val initialRoute = options.initialRoute
        val executorArgs = options.dartEntrypointArgs
        val controller =
            if (options.platformViewsController != null) options.platformViewsController else PlatformViewsController()
        val automaticallyRegisterPlugins = options.automaticallyRegisterPlugins
        val waitForRestorationData = options.waitForRestorationData
        var dartExecutor = dartEntrypoint
        // With no entrypoint given, the default Dart entrypoint is used.
        if (dartEntrypoint == null) {
            dartExecutor = DartExecutor.DartEntrypoint.createDefault()
        }
        val engine = createEngine(context, controller, automaticallyRegisterPlugins, waitForRestorationData)
        // The route has to be set before the entrypoint runs, since the Dart side reads its
        // initial route at startup.
        initialRoute?.let { engine.navigationChannel.setInitialRoute(it) }
        engine.dartExecutor.executeDartEntrypoint(dartExecutor, executorArgs)
        return engine
    }

    open fun createEngine(
        context: Context?,
        controller: PlatformViewsController,
        automaticallyRegisterPlugins: Boolean,
        waitForRestorationData: Boolean,
    ): FlutterEngine {
        // The context must be non-null or the !! throws; the null loader and null VM args leave
        // the engine's defaults, and each engine gets its own FlutterJNI.
        return FlutterEngine(
            context!!,
            null,
            FlutterJNI(),
            controller,
            null,
            automaticallyRegisterPlugins,
            waitForRestorationData,
        )
    }
}
