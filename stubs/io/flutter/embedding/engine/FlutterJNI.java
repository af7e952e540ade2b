// Stands in for Flutter's FlutterJNI (flutter_embedding, not served): there is no native Flutter engine here.
package io.flutter.embedding.engine;

public class FlutterJNI {
}
