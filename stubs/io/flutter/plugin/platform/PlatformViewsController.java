// Stands in for Flutter's PlatformViewsController (flutter_embedding, not served): no native views are embedded here.
package io.flutter.plugin.platform;

public class PlatformViewsController {
}
