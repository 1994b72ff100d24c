// Stand-in for the Flutter engine's FlutterRunArguments (the engine is not in this build).
package io.flutter.view;

public class FlutterRunArguments {
    public String bundlePath;
    public String entrypoint;
    public String libraryPath;
}
