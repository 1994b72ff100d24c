// Stand-in for the Flutter engine's TransparencyMode (the engine is not in this build).
package io.flutter.embedding.android;

public enum TransparencyMode {
    opaque
}
