// Stands in for Flutter's FlutterEngineGroup (flutter_embedding, not served): only its Options, what an
// engine is built from.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;
import java.util.List;

public class FlutterEngineGroup {
    /**
     * Only the initial route can be set here: the entrypoint, its arguments and the platform views
     * controller stay null, and the two flags stay true and false, whereas Flutter's Options has a
     * setter for each of them.
     */
    public static class Options {
        private final Context context;
        private DartExecutor.DartEntrypoint dartEntrypoint;
        private String initialRoute;
        private List<String> dartEntrypointArgs;
        private PlatformViewsController platformViewsController;
        private boolean automaticallyRegisterPlugins = true;
        private boolean waitForRestorationData = false;

        public Options(Context context) {
            this.context = context;
        }

        public Options setInitialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public DartExecutor.DartEntrypoint getDartEntrypoint() {
            return dartEntrypoint;
        }

        public String getInitialRoute() {
            return initialRoute;
        }

        public List<String> getDartEntrypointArgs() {
            return dartEntrypointArgs;
        }

        public PlatformViewsController getPlatformViewsController() {
            return platformViewsController;
        }

        public boolean getAutomaticallyRegisterPlugins() {
            return automaticallyRegisterPlugins;
        }

        public boolean getWaitForRestorationData() {
            return waitForRestorationData;
        }
    }
}
