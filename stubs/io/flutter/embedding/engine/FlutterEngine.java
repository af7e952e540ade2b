// Stands in for Flutter's FlutterEngine (flutter_embedding, not served): no Dart runs here; the engine
// holds its navigation channel (the route to show) and its Dart executor.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final NavigationChannel navigationChannel = new NavigationChannel();
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context, Object flutterLoader, FlutterJNI flutterJNI,
            PlatformViewsController platformViewsController, String[] dartVmArgs,
            boolean automaticallyRegisterPlugins, boolean waitForRestorationData) {
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
